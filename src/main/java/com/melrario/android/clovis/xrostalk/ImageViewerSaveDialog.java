package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Popup over a web image. Save starts the download thread and hides saveDialog; close hides
 * it and finishes lo_image_viewer.
 */
public class ImageViewerSaveDialog extends Dialog implements View.OnClickListener
{
	final lo_image_viewer viewer;

	public ImageViewerSaveDialog(lo_image_viewer viewer, Context context, int theme)
	{
		super(context, theme);
		this.viewer = viewer;
		setContentView(R.layout.dialog_imageviewer_popup);
		findViewById(R.id.imageviewer_popup_save).setOnClickListener(this);
		findViewById(R.id.imageviewer_popup_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imageviewer_popup_save:
			// The loading dialog is driven by the thread's handler messages, not by this dialog.
			viewer.startLoadingThread();
			viewer.saveDialog.hide();
			break;
		case R.id.imageviewer_popup_close:
			viewer.saveDialog.hide();
			viewer.finish();
			break;
		}
	}
}
