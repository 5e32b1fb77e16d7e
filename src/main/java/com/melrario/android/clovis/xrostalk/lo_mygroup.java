/*
 * Hosts a JavaScript-enabled WebView that loads the favorites page from UCService.webUrl with the
 * saved login token, and exposes a ContextHolder to page scripts as AndroidFunction. Registers
 * itself in UCService.myGroupScreen, and steps back through web history before letting Back finish
 * the activity or go home.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class lo_mygroup extends Activity {
    
	PreferenceStore prefs = new PreferenceStore();
	WebView webView = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // prefs must be initialized before getLoginToken and isBackkeyEnd read from it.
        prefs.initialize(this);
        this.setContentView(R.layout.lo_mygroup);
        webView = (WebView) findViewById(R.id.lo_mygroup_webview);
                
        webView.addJavascriptInterface(new ContextHolder(lo_mygroup.this, this), "AndroidFunction");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new GroupWebViewClient(this));
        webView.setWebChromeClient(new GroupWebChromeClient(this));
        webView.loadUrl(UCService.webUrl + "/service/favorites/?token=" + prefs.getLoginToken());
        
        UCService.myGroupScreen = this;        
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no web history left, Back either finishes or launches the home screen, depending on
		// isBackkeyEnd, and then still reaches super.onKeyDown.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView.canGoBack())  {
				webView.goBack();
				return true;
			} else {					
				if(prefs.isBackkeyEnd()) { 
					finish();
				} else {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onPause() {
		// setIdle(false) here and setIdle(true) in onResume bracket the time this screen is in
		// front.
		UCService.setIdle(false);
        super.onPause();
    }

    @Override
    protected void onResume() {		
		UCService.setIdle(true);
        super.onResume();
    }
}
