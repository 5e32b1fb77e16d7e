/*
 * Plays a chat voice clip in a popup when its link is clicked, using the adapter's shared media
 * player, time views and progress handler.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class AudioLinkClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;

    AudioLinkClickListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // A click while the popup is already showing does nothing, so playback is not restarted
        // over itself.
        if (!owner.audioPopup.isShowing()) {
            owner.audioPopup.showAsDropDown(view, -100, 0);
            try {
                // The clicked view's parent must be a FrameLayout holding the tagged view whose
                // text is the clip URL.
                FrameLayout layout = (FrameLayout) view.getParent();
                TextView urlHolder = (TextView)layout.findViewWithTag("ll_other_record_link");

                owner.mediaPlayer.setDataSource(urlHolder.getText().toString());
                owner.mediaPlayer.prepare();
                owner.mediaPlayer.start();

                owner.totalTimeView.setText(owner.formatTime(owner.mediaPlayer.getDuration()));
                // Starts the 200 ms progress loop, and any failure above closes the popup instead.
                owner.progressHandler.sendEmptyMessageDelayed(0, 200L);
            } catch (Exception e) {
                owner.audioPopup.dismiss();
            }
        }
    }
}
