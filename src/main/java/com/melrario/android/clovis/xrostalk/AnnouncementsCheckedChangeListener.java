/*
 * Turns a radio-button choice in the owner's filterGroup into a pager page: the list1 button
 * selects page 0 and list2 selects page 1.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.RadioGroup;

class AnnouncementsCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final lo_record_announcements owner;

	AnnouncementsCheckedChangeListener(lo_record_announcements owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int selected) {
		// Checks from any other radio group are ignored.
		if (radioGroup == owner.filterGroup) {
			switch (selected) {
			case R.id.lo_noti_rb_list1:
				owner.pager.setCurrentItem(0);
				break;
			case R.id.lo_noti_rb_list2:
				owner.pager.setCurrentItem(1);
				break;
			}
		}
	}
}
