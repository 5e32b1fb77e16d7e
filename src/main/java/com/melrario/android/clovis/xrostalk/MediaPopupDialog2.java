/*
 * Offers the chat attachment sources: take a photo, record a video, pick an image or video, or
 * open memo's file explorer. Each launcher stores the kind in memo.attachType, whose value matches
 * the request code (1 image pick, 2 video pick, 3 camera photo, 4 video capture), before starting
 * the activity for a result. Every option then hides memo.fileDialog. Launch failures are only
 * printed, so attachType keeps the new value.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

public class MediaPopupDialog2 extends Dialog implements View.OnClickListener {
    final lo_memo memo;

    public MediaPopupDialog2(lo_memo memo,  Context context, int theme) {
        super(context, theme);
        this.memo = memo;
       
        this.setContentView(R.layout.dialog_chatting_media_popup);
        
        this.findViewById(R.id.chatting_media_popup_fromreal_picture).setOnClickListener(this);
        this.findViewById(R.id.chatting_media_popup_fromreal_video).setOnClickListener(this);
        this.findViewById(R.id.chatting_media_popup_from_picture).setOnClickListener(this);
        this.findViewById(R.id.chatting_media_popup_from_video).setOnClickListener(this);
        this.findViewById(R.id.chatting_media_popup_explorer).setOnClickListener(this);
        
        // The voice option is hidden here, and show() never makes it visible again.
        this.findViewById(R.id.chatting_media_popup_voice).setVisibility(View.GONE);
    }
    
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.chatting_media_popup_fromreal_picture: launchCamera(); memo.fileDialog.hide(); break;
		case R.id.chatting_media_popup_fromreal_video: launchVideoCapture(); memo.fileDialog.hide(); break;
		case R.id.chatting_media_popup_from_picture: launchImagePicker(); memo.fileDialog.hide(); break;
		case R.id.chatting_media_popup_from_video: launchVideoPicker(); memo.fileDialog.hide(); break;
		case R.id.chatting_media_popup_explorer: memo.openFileExplorer(); memo.fileDialog.hide(); break;
		}
	}

	private void launchImagePicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		try {
			memo.attachType = 1;
			memo.startActivityForResult(intent, 1);
		} catch(ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
		return;
	}

	private void launchVideoPicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		try {
			memo.attachType = 2;
			memo.startActivityForResult(intent, 2);
		} catch(ActivityNotFoundException ex) {
			ex.printStackTrace();
		}

		return;
	}
	
	private void launchVideoCapture() {
		memo.attachType = 4;

		Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
		// limit recordings to 20 MB
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20971520L);

		try {
			memo.startActivityForResult(intent, 4);
		} catch(ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * EXTRA_OUTPUT makes the camera write to the file tmp_ plus the current milliseconds in the
	 * external storage root, so its URI is kept in memo.photoUri and its path handed to
	 * memo.helper before launching.
	 */
	private void launchCamera() {
		memo.attachType = 3;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String path = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		memo.photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), path));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, memo.photoUri);
		memo.helper.setSendImagePath(memo.photoUri.getPath());

		try {
			memo.startActivityForResult(intent, 3);
		} catch(ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Resets only the four capture and pick options to visible; the explorer's visibility is left
	 * as it is.
	 */
	@Override
	public void show() {
		this.findViewById(R.id.chatting_media_popup_fromreal_picture).setVisibility(View.VISIBLE);
		this.findViewById(R.id.chatting_media_popup_from_picture).setVisibility(View.VISIBLE);
		this.findViewById(R.id.chatting_media_popup_fromreal_video).setVisibility(View.VISIBLE);
		this.findViewById(R.id.chatting_media_popup_from_video).setVisibility(View.VISIBLE);
		
		super.show();
	}
}
