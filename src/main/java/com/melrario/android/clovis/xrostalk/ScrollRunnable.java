/*
 * Scrolls the view right by the listener's scrollOffset. The offset is read at run time, so it is
 * the total computed during the layout pass.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.HorizontalScrollView;

class ScrollRunnable implements Runnable {
	final ScrollLayoutListener layoutListener;
	private final HorizontalScrollView scrollView;
	
	ScrollRunnable(ScrollLayoutListener layoutListener, HorizontalScrollView scrollView) {
		this.layoutListener = layoutListener;
		this.scrollView = scrollView;
	}
	
	@Override
	public void run() {
		scrollView.scrollBy(layoutListener.scrollOffset, 0);
	}
}
