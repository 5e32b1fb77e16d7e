/*
 * Dialog for lo_image_viewer with a single close button.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Close-only popup for lo_image_viewer. It hides closeDialog before finishing the activity.
 */
public class ProfileMediaCloseDialog extends Dialog implements View.OnClickListener {
	final lo_image_viewer viewer;

	public ProfileMediaCloseDialog(lo_image_viewer viewer, Context context, int theme)
	{
		super(context, theme);
		this.viewer = viewer;
		setContentView(R.layout.dialog_profile_popup_close);
		// Only the close view gets a listener, so onClick needs one case and the dialog serves as
		// its own handler.
		findViewById(R.id.profile_media_popup_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Any other id falls through with no effect.
		switch (v.getId()) {
			case R.id.profile_media_popup_close:
				viewer.closeDialog.hide();
				viewer.finish();
				break;
		}
	}
	
}
