/*
 * Opens the profile photo in lo_image_viewer when a touch on the profile WebView ends, using the
 * receiver's activity for both the photo fields and the launch.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
	final PersonDetailReceiver receiver;
	ImageTouchListener(PersonDetailReceiver receiver) { 
		this.receiver = receiver;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Only ACTION_UP acts, and every event returns false, so the touch is not consumed and the
		// WebView still handles it.
		switch(arg1.getAction()) {
			case MotionEvent.ACTION_UP:
				// prefer the original image, fall back to the profile image
				if(receiver.activity.photoToken != null) {
				if(receiver.activity.photoToken.length() > 0) {
					Intent intent = new Intent(receiver.activity,lo_image_viewer.class);
					intent.putExtra("weburl",receiver.activity.photoToken);
					UCService.active = true;
					receiver.activity.startActivity(intent);
					receiver.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (receiver.activity.photoUrl.length() > 0) {
					Intent intent = new Intent(receiver.activity,lo_image_viewer.class);
					intent.putExtra("weburl",receiver.activity.photoUrl);
					UCService.active = true;
					receiver.activity.startActivity(intent);
					receiver.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				} else {
					// With no photoToken at all, only photoUrl is tried; if it is empty the touch
					// does nothing.
					if (receiver.activity.photoUrl.length() > 0) {
						Intent intent = new Intent(receiver.activity,
								lo_image_viewer.class);
						intent.putExtra("weburl",
								receiver.activity.photoUrl);
						UCService.active = true;
						receiver.activity.startActivity(intent);
						receiver.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
				break;
		}
		return false;
	}
}
