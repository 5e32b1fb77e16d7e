/*
 * Hands a chat video's URL to any app that can view video when its message view is clicked.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VideoLinkClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;

    VideoLinkClickListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The parent must be a RelativeLayout holding the tagged view whose text is the video URL.
        RelativeLayout layout = (RelativeLayout) view.getParent();
        TextView linkView = (TextView)layout.findViewWithTag("ll_other_video_link");
        Intent intent = new Intent("android.intent.action.VIEW");
        String str = linkView.getText().toString();
        intent.setDataAndType(Uri.parse(str), "video/*");
        UCService.active = true;
        view.getContext().startActivity(intent);
    }
}
