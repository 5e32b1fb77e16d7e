/*
 * Moves the call-log pager when a tab radio is checked: list1 selects page 0 and list2 selects
 * page 1.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.RadioGroup;

class TabRadioCheckListener implements RadioGroup.OnCheckedChangeListener {

	final lo_calllog callLog;

	TabRadioCheckListener (lo_calllog ps)
	{
		super();
		this.callLog = ps;
	}

	@Override
	public void onCheckedChanged (RadioGroup arg0, int arg1)
	{
		// Events from any group other than the screen's filterGroup are ignored, and so are
		// unknown button ids.
		if (arg0 == callLog.filterGroup)
		{
			switch (arg1)
			{
				case R.id.lo_calllog_rb_list1 :
				{
					callLog.pager.setCurrentItem (0);
					break;
				}
				case R.id.lo_calllog_rb_list2 :
				{
					callLog.pager.setCurrentItem (1);
					break;
				}
				default:
					break;
			}
		}
	}
}
