/*
 * Keeps the call-log tabs in step with the pager: when a page is selected, the radio button at the
 * same index is checked and the two tab labels swap black and white text.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Color;
import android.widget.RadioButton;

class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{

	final lo_calllog callLog;

	TabPageChangeListener (lo_calllog ps)
	{
		super();
		this.callLog = ps;
	}

	@Override
	public void onPageSelected (int arg0)
	{

		// This relies on filterGroup's children being in page order, with child 0 for page 0 and
		// child 1 for page 1.
		RadioButton rb = (RadioButton) callLog.filterGroup.getChildAt (arg0);
		rb.setChecked (true);

		if (arg0 == 1)
		{
			callLog.allRadio.setTextColor (Color.parseColor ("#000000"));
			callLog.missedRadio.setTextColor (Color.parseColor ("#ffffff"));
			callLog.pager.setCurrentItem (1);
		}
		else
		{
			// Any page other than 1 is handled as page 0: all shows white text and missed shows
			// black.
			callLog.allRadio.setTextColor (Color.parseColor ("#ffffff"));
			callLog.missedRadio.setTextColor (Color.parseColor ("#000000"));
			callLog.pager.setCurrentItem (0);
		}
	}

	@Override
	public void onPageScrolled (int arg0, float arg1, int arg2) { }

	@Override
	public void onPageScrollStateChanged (int arg0) { }

}
