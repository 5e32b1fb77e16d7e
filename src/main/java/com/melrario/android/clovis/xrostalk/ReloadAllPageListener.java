package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ReloadAllPageListener implements View.OnClickListener {
	final AnnouncementsPagerAdapter owner;

	ReloadAllPageListener(AnnouncementsPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Reloads the page on screen, not the page built last.
		owner.shownWebView().reload();
	}
}
