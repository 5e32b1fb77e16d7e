/*
 * On a click, compares the pager's current item with the two radio-button ids and sets page 0 or 1
 * on a match; any other value leaves the pager as it is.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

/* package */class AnnouncementsTabClickListener implements View.OnClickListener {
	final lo_record_announcements owner;

	AnnouncementsTabClickListener(lo_record_announcements owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch (owner.pager.getCurrentItem()) {
		case R.id.lo_noti_rb_list1:
			owner.pager.setCurrentItem(0);
			break;
		case R.id.lo_noti_rb_list2:
			owner.pager.setCurrentItem(1);
			break;
		}
	}
}
