package com.melrario.android.clovis.xrostalk;

import android.view.View;

/**
 * A plain click opens the same closeDialog as ImageViewerLongClickListener.
 */
class ImageViewerClickListener implements View.OnClickListener
{
	final lo_image_viewer parent;

	ImageViewerClickListener(lo_image_viewer viewer)
	{
		parent = viewer;
	}

	@Override
	public void onClick(View v)
	{
		parent.closeDialog.show();
	}
}
