/*
 * A long press shows closeDialog; returning false leaves the long click unconsumed for the view's
 * other handling.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ImageViewerLongClickListener implements View.OnLongClickListener
{
	final lo_image_viewer parent;

	ImageViewerLongClickListener(lo_image_viewer viewer)
	{
		parent = viewer;
	}

	@Override
	public boolean onLongClick(View v)
	{
		parent.closeDialog.show();
		return false;
	}
}
