/*
 * Horizontal scroll view that ignores every touch, so it moves only under program control.
 * addViews puts the given views, hidden, into the first child container. It then hands them, with
 * the default child index and the callback, to a ScrollLayoutListener registered for global
 * layout.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	
	public MyHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}
	
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	void init(Context context) {
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
	}
	
	/**
	 * The first child must be a ViewGroup. Views start INVISIBLE, and addView throws for any view
	 * that already has a parent.
	 */
	public void addViews(View[] A, final int defaultChild, LayoutCallback callback) {
		ViewGroup container = (ViewGroup)this.getChildAt(0);
		for (int i=0; i<A.length; i++) {
			A[i].setVisibility(View.INVISIBLE);
			container.addView(A[i]);
		}
		
		ScrollLayoutListener listener = new ScrollLayoutListener (this, container, A, defaultChild, callback);
		ViewTreeObserver vto = this.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(listener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both methods keeps the user from scrolling, and unconsumed touches
		// go back to the parents.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
	
	
}
