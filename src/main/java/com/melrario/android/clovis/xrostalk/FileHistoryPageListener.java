/*
 * Keeps the type radio group in step with the ViewPager: page 0 checks the first radio child and
 * shows the image tab, and page 1 checks the second and shows the video tab. The page index is
 * used as the child index, so radio order must match page order.
 */
package com.melrario.android.clovis.xrostalk;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * Pagerview change page listener
 */
class FileHistoryPageListener implements ViewPager.OnPageChangeListener
{
	final lo_filehistory history;

	FileHistoryPageListener(lo_filehistory parent)
	{
		this.history = parent;
	}

	@Override
	public void onPageSelected(int pos)
	{
		((RadioButton) history.typeGroup.getChildAt(pos)).setChecked(true);
		if (pos == 0)
		{
			history.showImageTab();
		} else if (pos == 1)
		{
			history.showVideoTab();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

}
