/*
 * A click on the current tab toggles the call-log filter for whichever pager page is showing,
 * identified by its index.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class CurrentTabClickListener implements View.OnClickListener {

	final	lo_calllog callLog;
	CurrentTabClickListener (lo_calllog ps) { callLog = ps; }

	@Override
	public void onClick(View arg0) {
		int index = callLog.pager.getCurrentItem ();
		callLog.toggleFilter (index);
	}
}
