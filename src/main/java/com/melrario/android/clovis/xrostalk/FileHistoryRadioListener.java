/*
 * Switches lo_filehistory's tab when a radio button in its type group is checked; changes from
 * other groups and unknown button ids are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.RadioGroup;

class FileHistoryRadioListener implements RadioGroup.OnCheckedChangeListener
{
	final lo_filehistory history;

	FileHistoryRadioListener(lo_filehistory parent)
	{
		this.history = parent;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (group == history.typeGroup)
		{
			switch (checkedId)
			{
			case R.id.lo_filehistory_rb_image:
				history.showImageTab();
				break;
			case R.id.lo_filehistory_rb_video:
				history.showVideoTab();
				break;

			}
		}
	}
}
