/*
 * Downloads a URL on a background thread into the clovis folder under the dialog's file name. It
 * reports to the dialog's handler: 1 when it starts, 6 with the running byte count after each
 * 1024-byte chunk, 3 on any failure, and 2 at the end. A completed download is recorded in
 * UCService.noteDb so the dialog can later offer to open it.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Environment;
import android.os.Message;

import com.melrario.android.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class FileDownloader implements Runnable {
	final FilePopupDialog2 dialog;
	private final String url;
	
	FileDownloader(FilePopupDialog2 dialog, String url) {
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void run() {
		dialog.handler.sendMessage(Message.obtain(dialog.handler, 1));

		FileUtils.ensureDirectory("/sdcard/clovis/");

		String clovisPath = Environment.getExternalStorageDirectory().getAbsolutePath() + UCService.clovisPath;
		

		// getName keeps only the last path element of the stored name, so "docs/a.pdf" becomes
		// "a.pdf".
		String path = FileUtils.uniqueFileName(clovisPath + "/" + new File(String.valueOf(dialog.fileName)).getName());

		FileOutputStream fos = null;
		InputStream bs = null;
		boolean done = false;
		try {
			File target = new File(path).getCanonicalFile();
			// A name whose canonical file is not directly inside the clovis folder throws here;
			// the catch then reports failure with message 3.
			if(!new File(clovisPath).getCanonicalFile().equals(target.getParentFile())) {
				throw new IOException("Invalid file name: " + dialog.fileName);
			}
			fos = new FileOutputStream(target);
			URL downloadURL = new URL(url);
			bs = downloadURL.openConnection().getInputStream();
			int bytesRead = 0;
			int totalReading = 0;
			byte[] buf = new byte[1024];
			while((bytesRead = bs.read(buf)) != -1) {
				fos.write(buf, 0, bytesRead);
				totalReading += bytesRead;
				dialog.handler.sendMessage(Message.obtain(dialog.handler, 6, totalReading, 0));
			}
			done = true;
		} catch(Exception e) {
			dialog.handler.sendMessage(Message.obtain(dialog.handler, 3));
		} finally {
			try {
				if(fos != null) fos.close();
				if(bs != null) bs.close();
			} catch(IOException e) {
				System.out.println(e.getMessage());
			}

			if(done) UCService.noteDb.saveDownload(url, path);
			dialog.handler.sendMessage(Message.obtain(dialog.handler, 2));
		}
	}

}
