/*
 * Gives the test host a recorder that leaves a file: after the base stop(), the file given to
 * setOutputFile gets an AMR header and 50 silent frames. The app's voice-recording code then finds
 * a real file where it expects one.
 */
package com.melrario.android.clovis.xrostalk;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The host's microphone and recorder: as a device's recorder does, stop() leaves the recording in the
 * file given to setOutputFile (an AMR-NB file of silent frames); Robolectric's recorder writes nothing.
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {
	@Implementation
	@Override
	protected void stop() {
		super.stop();
		// If no output file was set there is nowhere to write, so stop() only does the base stop.
		if (getOutputPath() == null)
			return;
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
			// With 20 ms per frame, 50 frames make one second of silence.
			for (int i = 0; i < 50; i++)
				out.write(0x7c); // a NO_DATA frame (20 ms of silence, no payload)
		} catch (IOException e) {
			// stop() declares no checked exception, so the IOException is wrapped.
			throw new RuntimeException(e);
		}
	}
}
