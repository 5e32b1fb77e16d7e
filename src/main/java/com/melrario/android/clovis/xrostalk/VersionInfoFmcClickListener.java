/*
 * Button handler that closes the lo_versioninfo screen through finishWithResult, passing "fmc" as
 * the result.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class VersionInfoFmcClickListener implements View.OnClickListener{
	final lo_versioninfo versionInfo;
	VersionInfoFmcClickListener(lo_versioninfo versionInfo){
		this.versionInfo=versionInfo;
	}
	public void onClick(View v){		
		versionInfo.finishWithResult("fmc");
	} 
}
