/*
 * Shrinks the font one pixel at a time, between a maximum and a minimum size, so the text fits the
 * view's width. The constructors set the two bounds. onMeasure, onSizeChanged and onTextChanged
 * each rerun fitText, so the size follows both the width and the content.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitTextView extends TextView {
	
	private float maxTextSize;
	private float minTextSize;
	
	public AutoFitTextView(Context context) {
		super(context);
		initTextSizes();
	}
	
	public AutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextSizes();
	}
	
	private void initTextSizes() {
		// The starting size is the text size from XML or theme, in pixels. Anything under 35 px is
		// replaced by 30 px, so 14 px becomes 30 while 40 stays 40. The minimum is fixed at 20 px.
		maxTextSize = getTextSize();
		if (maxTextSize < 35.0f)
			maxTextSize = 30.0f;
		minTextSize = 20;
		
	}
	
	// Shrinks the text size one pixel at a time until the text fits the available width
	private void fitText (String text, int viewWidth) {
		if (viewWidth <= 0) return;
		int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
		float trySize = maxTextSize;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)trySize);
		// Each pass measures the text with the paint at the current size. Example with max 30 and
		// min 20: text that first fits at 26 px stops after four steps. Text still too wide at 21
		// steps to 20, breaks, and is left at 20 px even though it overflows.
		while ((trySize > minTextSize) && (getPaint().measureText(text) > availableWidth)) {
			trySize -= 1;
			if (trySize <= minTextSize) {
				trySize = minTextSize;
				break;
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)trySize);
		}
		
		setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)trySize);
	}
	
	public float getMaxTextSize() {
		return maxTextSize;
	}
	
	public float getMinTextSize() {
		return minTextSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		fitText(getText().toString(), parentWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw)
			fitText(getText().toString(), w);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		// Before the first layout getWidth() is 0, so fitText returns at once and onMeasure fits
		// the text later.
		fitText(text.toString(), getWidth());
	}
	
	/**
	 * New bounds are not applied here; they take effect on the next measure, size change or text
	 * change.
	 */
	public void setMaxTextSize(int maxTextSize) {
		this.maxTextSize = maxTextSize;
	}
	
	public void setMinTextSize(int minTextSize) {
		this.minTextSize = minTextSize;
	}
}
