/*
 * Button handler that closes the lo_versioninfo screen through finishWithResult, passing "talk" as
 * the result.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class VersionInfoTalkClickListener implements View.OnClickListener{
	final lo_versioninfo versionInfo;
	VersionInfoTalkClickListener(lo_versioninfo versionInfo){
		this.versionInfo=versionInfo;
	}
	public void onClick(View v){		
		versionInfo.finishWithResult("talk");
	} 
}
