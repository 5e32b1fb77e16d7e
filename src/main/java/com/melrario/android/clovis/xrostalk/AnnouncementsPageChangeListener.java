/*
 * Keeps the tab radio buttons and their text colours in step with the page the user swipes to; the
 * scroll callbacks are left empty.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Color;
import android.widget.RadioButton;

/* package */class AnnouncementsPageChangeListener implements
		android.support.v4.view.ViewPager.OnPageChangeListener {
	final lo_record_announcements owner;

	AnnouncementsPageChangeListener(lo_record_announcements owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * The child at index position in filterGroup must be the RadioButton for that page, so the
	 * group's child order has to match the page order.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) owner.filterGroup.getChildAt(position)).setChecked(true);
		if (position == 1) {
			owner.allButton.setTextColor(Color.parseColor("#000000"));
			owner.missedButton.setTextColor(Color.parseColor("#ffffff"));
			owner.pager.setCurrentItem(1);
		} else {
			owner.allButton.setTextColor(Color.parseColor("#ffffff"));
			owner.missedButton.setTextColor(Color.parseColor("#000000"));
			owner.pager.setCurrentItem(0);
		}
	}
}
