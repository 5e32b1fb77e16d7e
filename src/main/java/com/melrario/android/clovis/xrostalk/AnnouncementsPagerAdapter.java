/*
 * Supplies the two pages of the owner's announcement pager, each an inflated lo_notigroup layout
 * whose WebView loads a server page. The tag on allButton (position 0) or missedButton (position
 * 1) picks which of two pages is built there. Pages carry their position as a tag for
 * shownWebView, and no pager state is saved.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import com.melrario.android.common.TemplateUtils;

/* package */class AnnouncementsPagerAdapter extends android.support.v4.view.PagerAdapter {
	final lo_record_announcements owner;
	private LayoutInflater inflater;

	public AnnouncementsPagerAdapter(lo_record_announcements owner,
			Context context) {
		this.owner = owner;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public int getCount() {
		// There are always two positions, 0 and 1, even when position 1 gets no view.
		return 2;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		// position : 0, 1
		View childView = null;

		// Position 0 is always built, and position 1 only when the NWebUrl setting is non-empty.
		// For example, an empty NWebUrl at position 1 skips the block and returns null, with
		// nothing added to the pager.
		if ((owner.settings.getNWebUrl().length() > 0) || (position != 1)) {
			// 노트과 없을 경우에는 view를 생성하지 않도록
			if (position == 0) {
				// Tags are compared as text: "callog_missed" builds the NWebUrl page and
				// "callog_all" builds the note page.
				if (owner.allButton.getTag().equals("callog_missed")) {
					// show missed page
					childView = createMissedPage();
				} else if (owner.allButton.getTag().equals("callog_all")) {
					// show all page
					childView = createAllPage();
				}
			} else if (position == 1) {
				if (owner.missedButton.getTag().equals("callog_missed")) {
					// show missed page
					childView = createMissedPage();
				} else if (owner.missedButton.getTag().equals("callog_all")) {
					// show all page
					childView = createAllPage();
				}
			}

			// The position tag lets shownWebView find the page on screen.
			childView.setTag(position);
			((ViewPager) view).addView(childView, 0);
		}
		return childView;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * The web view of the page on screen, found by the position tag that instantiateItem gives each
	 * page.
	 */
	WebView shownWebView() {
		ViewPager pager = owner.pager;
		// The Integer position tag matches through equals, so the boxed value of getCurrentItem()
		// finds the page.
		return (WebView) pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.lo_record_ann_webview);
	}

	/**
	 * Each page build repoints owner.webView at the new page's WebView, so the page clients act on
	 * whichever page was built last.
	 */
	public View createMissedPage() {
		View v = inflater.inflate(R.layout.lo_notigroup, null);

		owner.webView = (WebView) v.findViewById(R.id.lo_record_ann_webview);
		owner.webView.getSettings().setJavaScriptEnabled(true);
		owner.webView.setWebViewClient(owner.loader);
		owner.webView.setWebChromeClient(owner.observer);

		// The stored URL template goes through TemplateUtils.replaceTokens first. The result sits
		// between UCService.deptCode and the login token, and no separator is added here.
		String replaceUrl = owner.settings.getNWebUrl();
		replaceUrl = TemplateUtils.replaceTokens(replaceUrl);

		owner.webView.loadUrl(UCService.deptCode + replaceUrl
				+ owner.settings.getLoginToken());
		// The refresh button is in the owner's layout, not in the page, so each page build
		// replaces its click listener.
		Button reload = (Button) owner.findViewById(R.id.lo_ann_refresh);
		reload.setOnClickListener(new ReloadMissedPageListener(this));
		return v;
	}

	public View createAllPage() {
		View v = inflater.inflate(R.layout.lo_notigroup, null);

		owner.webView = (WebView) v.findViewById(R.id.lo_record_ann_webview);
		owner.webView.getSettings().setJavaScriptEnabled(true);
		owner.webView.setWebViewClient(owner.loader);
		owner.webView.setWebChromeClient(owner.observer);

		// With deptCode D and token T, the request is D/service/note/?note=Y&token=T.
		owner.webView.loadUrl(UCService.deptCode
				+ "/service/note/?note=Y&token=" + owner.settings.getLoginToken());
		Button reload = (Button) owner.findViewById(R.id.lo_ann_refresh);
		reload.setOnClickListener(new ReloadAllPageListener(this));
		return v;
	}
}
