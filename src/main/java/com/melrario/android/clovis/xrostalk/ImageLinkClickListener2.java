/*
 * Opens the image viewer screen for an image message. The text of the sibling view tagged
 * ll_me_image_link is passed as the "weburl" extra.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ImageLinkClickListener2 implements View.OnClickListener {
	
	final ChatMessageAdapter host;
	
	ImageLinkClickListener2(ChatMessageAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(final View v) {
		// The clicked view's parent must be a RelativeLayout containing that tagged TextView.
		RelativeLayout imageParent = (RelativeLayout) v.getParent();
        TextView captionView = (TextView) imageParent.findViewWithTag("ll_me_image_link");
		
		String caption = captionView.getText().toString();
		final Intent imageIntent = new Intent(v.getContext(), lo_image_viewer.class);
		imageIntent.putExtra("weburl", caption);						
		UCService.active = true;
		v.getContext().startActivity(imageIntent);
	}
}
