/*
 * Shows the organization layout and keeps UCService.organizationScreen pointing at this activity
 * from creation until destruction. Handles Back through web history, finish or the home screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

public class lo_organization extends Activity {

	PreferenceStore prefs = new PreferenceStore();
	WebView webView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs.initialize(this);		
		this.setContentView(R.layout.lo_organization);	
		UCService.organizationScreen = this;		
	}
	
	@Override
	protected void onDestroy() {
		UCService.organizationScreen = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is always consumed by returning true. When webView is null or has no history,
		// isBackkeyEnd chooses between finishing and going to the home screen. Other keys go to
		// the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView != null && webView.canGoBack()) { 
				webView.goBack();
			} else {
				if(prefs.isBackkeyEnd()) { 
					this.finish();
				} else {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
    @Override
    protected void onPause() {
		// setIdle follows visibility: false on pause, true on resume.
		UCService.setIdle(false);
        super.onPause();
    }

    @Override
    protected void onResume() {		
		UCService.setIdle(true);
        super.onResume();
    }
}
