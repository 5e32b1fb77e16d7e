package com.melrario.android.clovis.xrostalk;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

/* package */class ReloadMissedPageListener implements View.OnClickListener {
	final AnnouncementsPagerAdapter owner;

	ReloadMissedPageListener(AnnouncementsPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Reloads the web view of the page on screen, found by its position tag.
		ViewPager pager = owner.owner.pager;
		((WebView) pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.lo_record_ann_webview)).reload();
	}
}
