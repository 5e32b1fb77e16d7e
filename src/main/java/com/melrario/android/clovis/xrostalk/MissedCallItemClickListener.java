/*
 * Handles a tap on a row of the missed-calls list: it reads the text of the child view tagged
 * "number" and passes it to the call-log screen's finishWithNumber.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class MissedCallItemClickListener implements AdapterView.OnItemClickListener 
{
	final CallLogPagerAdapter	pager;
	MissedCallItemClickListener (CallLogPagerAdapter ps){ pager = ps; }
	
	@Override
	public void onItemClick (AdapterView arg0, View arg1, int arg2, long arg3)
	{
		String number = ((TextView) arg1.findViewWithTag ("number")).getText ().toString ();									
		pager.callLog.finishWithNumber (number);						
	}
		
}
