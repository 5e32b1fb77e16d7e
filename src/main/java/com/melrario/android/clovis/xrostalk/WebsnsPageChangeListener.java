/*
 * Page change listener for lo_websns whose three callbacks are all empty, so page selections,
 * scrolls and scroll state changes do nothing.
 */
package com.melrario.android.clovis.xrostalk;

import android.support.v4.view.ViewPager;

class WebsnsPageChangeListener implements ViewPager.OnPageChangeListener{
	final lo_websns websns;
	WebsnsPageChangeListener(lo_websns websns){
		this.websns = websns;
	}
	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}	
}
