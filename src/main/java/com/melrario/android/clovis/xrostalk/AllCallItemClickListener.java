/*
 * Handles a tap on a row of the all-calls list: it reads the text of the row's child view tagged
 * "number" and hands that number to the call-log screen's finishWithNumber.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class AllCallItemClickListener implements AdapterView.OnItemClickListener 

{
	final CallLogPagerAdapter	pager;
	AllCallItemClickListener (CallLogPagerAdapter ps){ pager = ps; }
	
	@Override
	public void onItemClick (AdapterView arg0, View arg1, int arg2, long arg3)
	{
		String number = ((TextView) arg1.findViewWithTag ("number")).getText ().toString ();									
		pager.callLog.finishWithNumber (number);												
	}
		
}
