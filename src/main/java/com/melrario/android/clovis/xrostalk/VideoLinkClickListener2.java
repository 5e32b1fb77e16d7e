package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class VideoLinkClickListener2 implements View.OnClickListener {
	
	final ChatMessageAdapter host;
	
	VideoLinkClickListener2(ChatMessageAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(final View v) {
		// The clicked view's parent must be a FrameLayout holding the tagged TextView.
		FrameLayout videoParent = (FrameLayout) v.getParent();
        TextView captionView = (TextView) videoParent.findViewWithTag("ll_me_video_link");
		
		String caption = captionView.getText().toString();
		final Intent thumbIntent = new Intent(Intent.ACTION_VIEW);
		thumbIntent.setDataAndType(Uri.parse(caption),"video/*");					
		UCService.active = true;
		v.getContext().startActivity(thumbIntent);
	}
}
