/*
 * Opens the image viewer screen for a chat image message when its view is clicked.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ImageLinkClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;

    ImageLinkClickListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The parent must be a RelativeLayout holding the tagged view whose text is the image URL,
        // which is passed on as the "weburl" extra.
        RelativeLayout layout = (RelativeLayout)view.getParent();
        TextView linkView = (TextView)layout.findViewWithTag("ll_other_image_link");
        Intent intent = new Intent(view.getContext(), lo_image_viewer.class);
        intent.putExtra("weburl", linkView.getText().toString());
        UCService.active = true;
        view.getContext().startActivity(intent);
    }
}
