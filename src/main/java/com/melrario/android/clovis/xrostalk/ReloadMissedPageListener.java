package com.melrario.android.clovis.xrostalk;

import android.view.View;

/* package */class ReloadMissedPageListener implements View.OnClickListener {
	final AnnouncementsPagerAdapter owner;

	ReloadMissedPageListener(AnnouncementsPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Reloads whatever owner.webView points at now, which is the page built last.
		owner.owner.webView.reload();
	}
}
