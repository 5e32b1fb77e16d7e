/*
 * Two-page ViewPager adapter for the lo_websns screen. Each page inflates lo_mygroup and hands its
 * WebView to the owner, page 0 as firstWebView and page 1 as secondWebView. Each page view is its
 * own key, so isViewFromObject is an identity check and destroyItem removes that view.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

// 마이그룹 인터페이스 Adapter
class WebPagerAdapter extends PagerAdapter {

		final lo_websns owner;
		private LayoutInflater inflater;

		public WebPagerAdapter(lo_websns home, Context context) {
			this.owner = home;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View vv = null;
			if (position == 0) {
				// inflate lo_mygroup.xml which is used for displaying an
				// webview
				vv = inflater.inflate(R.layout.lo_mygroup, null);
				// Page 0's WebView gets JavaScript, the owner's client objects and an initial page
				// load. If page 0 is instantiated again, it replaces firstWebView and loads again.
				owner.firstWebView = (WebView) vv.findViewById(R.id.lo_mygroup_webview);
				owner.firstWebView.getSettings().setJavaScriptEnabled(true);
				owner.firstWebView
						.setWebViewClient(owner.secondWebClient);
				owner.firstWebView
						.setWebChromeClient(owner.secondChromeClient);
				owner.firstWebView.loadUrl("http://m.daum.net");
			} else if (position == 1) {
				// The second page's web view (Back on page 1 uses it); no address for it is given.
				vv = inflater.inflate(R.layout.lo_mygroup, null);
				owner.secondWebView = (WebView) vv.findViewById(R.id.lo_mygroup_webview);
			}

			((ViewPager) collection).addView(vv, 0);

			return vv;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}
