/*
 * Turns FileDownloader's message codes into dialog updates: 1 shows progress, 6 updates it with
 * arg1 bytes, 3 restores the normal layout, and 2 also refreshes the buttons.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

class FilePopupHandler2 extends Handler {
	final FilePopupDialog2 dialog;
	FilePopupHandler2(FilePopupDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
			case 1: dialog.setDownloading(true); break;
			case 2: dialog.setDownloading(false); dialog.refreshButtons();break;
			case 3: dialog.setDownloading(false); break;
			case 6: dialog.updateProgress(message.arg1); break;
		}
	}
}
