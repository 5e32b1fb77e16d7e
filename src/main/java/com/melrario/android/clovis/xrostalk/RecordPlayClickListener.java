/*
 * Plays a voice recording from its message row, only when the audio popup is not already showing.
 * It opens the popup beside the clicked view and plays the source named by the sibling tagged
 * ll_me_record_link. It then shows the total time and starts progress updates.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class RecordPlayClickListener implements View.OnClickListener {
	
	final ChatMessageAdapter host;
	
	RecordPlayClickListener(final ChatMessageAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(final View v) {
	    if (!host.audioPopup.isShowing()) {
    		host.audioPopup.showAsDropDown(v, 20, 0);
    		
    		try {
    			FrameLayout audioParent = (FrameLayout) v.getParent();
				final TextView recordView = (TextView) audioParent.findViewWithTag("ll_me_record_link"); 				
				final String recordIDX = recordView.getText().toString();
				host.mediaPlayer.setDataSource(recordIDX);
				// MediaPlayer needs setDataSource, prepare and start in this order, and prepare
				// blocks until ready. Any failure here dismisses the popup again.
				host.mediaPlayer.prepare();
				host.mediaPlayer.start();
				host.totalTimeView.setText(host.formatTime(host.mediaPlayer.getDuration()));
			  	// The first progress update is posted to the adapter's progressHandler after 200
			  	// ms.
			  	host.progressHandler.sendEmptyMessageDelayed(0, 200);
			}
			catch (final Exception e){
				host.audioPopup.dismiss();
			}   		
    	}		
		
	}

}
