/*
 * Tapping the list tab switches to it when another tab is showing. When the list tab is already
 * current, an application-wide LISTTAB_CLICK broadcast is sent instead, so receivers can react to
 * the repeated tap.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;

class ListTabClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	ListTabClickListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.tabHost.getCurrentTabTag().equals("list")){
			Intent intent = new Intent();
			intent.setAction("com.melrario.android.clovis.action.LISTTAB_CLICK");
			MyApplication.getAppContext().sendBroadcast(intent);
		} else {
			activity.tabHost.setCurrentTabByTag("list");
		}
	}
}
