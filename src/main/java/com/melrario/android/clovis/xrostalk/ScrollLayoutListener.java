/*
 * One-shot global layout listener that rebuilds a horizontal strip of children. It unregisters
 * itself, resets the callback, removes the old children and re-adds each one at the size the
 * callback gives. The widths of the first visibleCount children are summed into scrollOffset, and
 * a posted ScrollRunnable then scrolls by that amount after layout. For example, widths 300 and
 * 300 with visibleCount 1 give an offset of 300.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final MyHorizontalScrollView scrollView;
  int scrollOffset;
  ViewGroup container;
  View[] children;
  int visibleCount;
  LayoutCallback callback;

  public ScrollLayoutListener(MyHorizontalScrollView scrollView, ViewGroup container, View[] children, int visibleCount, LayoutCallback callback) {
    this.scrollView = scrollView;
    scrollOffset = 0;
    this.container = container;
    this.children = children;
    this.visibleCount = visibleCount;
    this.callback = callback;
  }

  @Override
  public void onGlobalLayout() {
    HorizontalScrollView scrollView = this.scrollView;
    // Removing itself first stops the re-adding of children from triggering this rebuild again.
    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

    callback.reset();

    container.removeViewsInLayout(0, children.length);

    int width = scrollView.getMeasuredWidth();
    int height = scrollView.getMeasuredHeight();
    int[] result = new int[2];
    scrollOffset = 0;

    for (int i = 0; i < children.length; i++) {
      callback.measureChild(i, width, height, result);
      container.addView(children[i], result[0], result[1]);
      if (i < visibleCount) {
    	 scrollOffset += result[0];
      } else {
         children[i].setVisibility(View.VISIBLE);
      }
    }
    // Use a Handler to post a Runnable to scroll the view after the
    // scrollview's layout finishes.
    Handler h = new Handler();
    h.post(new ScrollRunnable(this, scrollView));
  }
}
