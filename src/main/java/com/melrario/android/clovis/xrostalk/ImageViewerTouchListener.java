package com.melrario.android.clovis.xrostalk;

import android.view.MotionEvent;
import android.view.View;

class ImageViewerTouchListener implements View.OnTouchListener
{
	final lo_image_viewer parent;

	ImageViewerTouchListener(lo_image_viewer viewer)
	{
		parent = viewer;
	}

	/**
	 * Shows saveDialog on every finger lift, scrolls included. Returning false leaves the
	 * event to the view.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
			parent.saveDialog.show();
			break;
		}
		return false;
	}
}
