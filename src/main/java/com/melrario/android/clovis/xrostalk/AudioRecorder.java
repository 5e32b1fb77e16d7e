/*
 * Wraps one MediaRecorder per clip. setFileName must run before startRecording, because
 * startRecording writes to whatever outputPath holds at that moment. stopRecording releases the
 * recorder and clears the field, so the next start builds a fresh one.
 */
package com.melrario.android.clovis.xrostalk;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice clip from the microphone into an AMR file for VoiceRecordDialog. outputPath is
 * "" until setFileName names the file.
 */
class AudioRecorder {
	String outputPath = "";
	private MediaRecorder recorder = null;

	/**
	 * The clip goes to the app's folder on external storage as name + ".amr".
	 */
	void setFileName(String name) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + UCService.clovisPath);
		if (!dir.exists())
			dir.mkdirs();
		outputPath = new File(dir, name + ".amr").getAbsolutePath();
	}

	void startRecording() throws IOException {
		// MediaRecorder needs this order: source, output format, encoder, output file, prepare,
		// start; calling a setter out of order throws IllegalStateException.
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(outputPath);
		recorder.prepare();
		recorder.start();
	}

	void stopRecording() {
		if (recorder != null) {
			try {
				// stop throws when almost nothing was recorded; the finally block still releases
				// the native recorder and nulls the field, so a later stop is a no-op.
				recorder.stop();
			} finally {
				recorder.release();
				recorder = null;
			}
		}
	}
}
