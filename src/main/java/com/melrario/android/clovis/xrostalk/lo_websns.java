/*
 * Two-page ViewPager, filled by WebPagerAdapter, with one WebView per page; each page has its own
 * WebsnsViewClient and WebsnsChromeClient bound to this activity. The back key moves back in the
 * history of the WebView on the current page. When that page has no history, it sends the user to
 * the home screen instead of closing the activity. The key handler expects firstWebView and
 * secondWebView to be set for the page in view.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 웹 SNS 화면
 * 
 */

public class lo_websns extends Activity {

	PreferenceStore store = new PreferenceStore();
	private ViewPager pager;
	WebView secondWebView = null;
	WebsnsViewClient firstWebClient = new WebsnsViewClient(this);
	WebsnsChromeClient firstChromeClient = new WebsnsChromeClient(this);
	WebView firstWebView = null;
	WebsnsViewClient secondWebClient = new WebsnsViewClient(this);
	WebsnsChromeClient secondChromeClient = new WebsnsChromeClient(this);
	
	/**
	 * Makes one indicator image per page out of a fixed count of 2, with page_select for the first
	 * and page_not for the rest.
	 */
	private void addPageIndicators() {
		View v;
		int pageCount = 2;

		for (int i = 0; i < pageCount; i++) {
			v = new ImageView(getApplicationContext());
			v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			if (i == 0) {
				v.setBackgroundResource(R.drawable.page_select);
				continue;
			}
			v.setBackgroundResource(R.drawable.page_not);
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////////
	// ACTIVITY FUNCTIONS
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_websns);
		store.initialize(this);

		pager = (ViewPager)findViewById(R.id.lo_websns_viewpager);
		WebPagerAdapter pagerAdapter = new WebPagerAdapter(lo_websns.this, getApplicationContext());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new WebsnsPageChangeListener(this));
		
		addPageIndicators();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on pages 0 and 1, either by moving back in that page's WebView or by
		// going to the home screen; the activity is never finished here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch(pager.getCurrentItem()) {
			case 0:
			{
				if(firstWebView.canGoBack())
				{
					firstWebView.goBack();					
				}
				else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
				}								
			}
			return true;
			case 1:
			{
				if(secondWebView.canGoBack())
				{
					secondWebView.goBack();
				}
				else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
				}
			}
			return true;
			default:
				// Any other page index ends in default key handling below.
				secondWebView.getVisibility();
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Idle is false while paused and true while resumed, matching the other screens.
		UCService.setIdle(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		UCService.setIdle(true);
		super.onResume();
	}

}
