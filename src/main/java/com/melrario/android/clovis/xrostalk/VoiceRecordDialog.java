/*
 * Full-width dialog for recording a voice clip, playing it back and sending it to the chat screen.
 * The record button is a three-state toggle driven by the recording and recordingReady flags:
 * start recording, stop and mark ready, then play or stop playback. Cancel resets and deletes the
 * file; send resets while keeping the file and uploads its saved path with media type 7. Playback
 * progress comes from PlaybackProgressHandler2 polling, and PlaybackCompletionListener resets the
 * player at the end.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.io.File;

public class VoiceRecordDialog extends Dialog implements View.OnClickListener {

	final lo_chatting chatActivity;
	
	/**
	 * Set once a recording has been stopped; while true the record button plays or stops the clip
	 * instead of recording.
	 */
	boolean recordingReady = false;
	boolean recording = false;
	boolean playing = false;
	
	Button sendButton = null;
	ImageButton recordButton = null;
	ProgressBar progressBar = null;	
	MediaPlayer player = new MediaPlayer();
	long startTime = 0;
	Chronometer timer;
	AudioRecorder recorder = new AudioRecorder();
	
	Handler progressHandler = new PlaybackProgressHandler2(this);
	
	public VoiceRecordDialog(lo_chatting activity, Context context, int theme) {
		super(context, theme);
		this.chatActivity = activity;
		
		setContentView(R.layout.dialog_voice_record);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(params);
		
		sendButton = (Button) findViewById(R.id.dialog_voice_record_bt_send);
		// Send stays hidden and unclickable until a recording is stopped in toggleRecordOrPlay.
		sendButton.setVisibility(View.INVISIBLE);
		sendButton.setOnClickListener(this);
		sendButton.setClickable(false);
		recordButton = (ImageButton) findViewById(R.id.dialog_voice_record_bt_rec);
		recordButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.dialog_voice_record_progressbar);
		progressBar.setVisibility(View.GONE);
		timer = (Chronometer) findViewById(R.id.record_time);
		timer.stop();
		startTime = SystemClock.elapsedRealtime() - 0;
		timer.setFormat(activity.getString(R.string.caller_manage_header));
		timer.setBase(startTime);
		
		findViewById(R.id.dialog_voice_record_bt_cancel).setOnClickListener(this);
	}
	
	void sendRecording(){
		chatActivity.mediaType = 7;
		chatActivity.prefs.setSendImagePath(recorder.outputPath);
		// The path is saved to preferences before this reset, and false keeps the file, so the
		// upload below still finds it.
		this.resetRecording(false);
		this.chatActivity.sendInThread(chatActivity.prefs.getFileUploadUrl(), "", chatActivity.prefs.getSendImagePath());
	}
	
	void resetRecording(boolean deleteFile){
		recordingReady = false;
		if ( recording ){
			// An exception from stopping the recorder is dropped so the rest of the reset still
			// runs.
			try {
				recorder.stopRecording();
			} catch ( Exception e ){
			}
		}
		recording = false;
		playing = false;
		timer.stop();
		startTime = SystemClock.elapsedRealtime() - 0;
		timer.setFormat(chatActivity.getString(R.string.caller_manage_header));
		timer.setBase(startTime);
		if ( player.isPlaying() ){
			player.stop();
			player.reset();
		}

		progressBar.setProgress(0);
		progressBar.setVisibility(View.GONE);
		sendButton.setVisibility(View.INVISIBLE);
		recordButton.setImageResource(R.drawable.chat_button_record);
		// The file is deleted only on request and only when the recorder has a non-empty output
		// path.
		if ( deleteFile && recorder.outputPath.length() > 0 ) {
			File delFile = new File(recorder.outputPath);
			if ( delFile.exists() ){
				delFile.delete();
			}
		}
	}
	
	void toggleRecordOrPlay(){
		// Any exception from the recorder or player is caught, so a failing call leaves the flags
		// as they were set before it.
		try {
			if ( recordingReady ){
				if ( playing ){
					player.stop();
					player.reset();
					recordButton.setImageResource(R.drawable.chat_button_play);
					progressBar.setProgress(0);
					playing = false;
				} else {
					// setDataSource needs a freshly reset player, which both the stop branch and
					// PlaybackCompletionListener provide.
					player.setDataSource(recorder.outputPath);
					player.prepare();
					progressBar.setVisibility(View.VISIBLE);
					// The bar's maximum is the clip length in milliseconds, the same unit
					// getCurrentPosition gives the progress handler.
					progressBar.setMax(player.getDuration());
					player.start();
					recordButton.setImageResource(R.drawable.chat_button_stop);
					playing = true;
					player.setOnCompletionListener(new PlaybackCompletionListener(this));
					progressHandler.sendEmptyMessageDelayed(0, 200);
				}
			} else if ( recording ){
				recorder.stopRecording();
				timer.stop();
				recording = false;
				sendButton.setVisibility(View.VISIBLE);
				recordButton.setImageResource(R.drawable.chat_button_play);
				recordingReady = true;
				sendButton.setClickable(true);
			} else {
				// The current time in milliseconds is passed as the file name, so each take gets a
				// new name.
				recorder.setFileName(String.valueOf(System.currentTimeMillis()));
				recorder.startRecording();
				recording = true;
				recordButton.setImageResource(R.drawable.chat_button_stop);
				timer.stop();
				startTime = SystemClock.elapsedRealtime() - 0;
				timer.setFormat(chatActivity.getString(R.string.caller_manage_header));
				timer.setBase(startTime);
				timer.start();
			}
		} catch ( Exception e ){
		}
	}
	
	@Override
	public void onClick(View view) {
		switch( view.getId() ){
		// Cancel discards the take and deletes its file before hiding the chat screen's blocking
		// dialog.
		case R.id.dialog_voice_record_bt_cancel: 
			this.resetRecording(true);
			sendButton.setClickable(false);
			chatActivity.blockingDialog.hide();
			break;
		case R.id.dialog_voice_record_bt_send:
			this.sendRecording();
			chatActivity.blockingDialog.hide();
			break;
		case R.id.dialog_voice_record_bt_rec:
			this.toggleRecordOrPlay();
			break;
		}
	}
}
