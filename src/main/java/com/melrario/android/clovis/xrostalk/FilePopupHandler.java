/*
 * Applies FileDownloadTask's message codes to the popup on the handler's own thread. Code 1 shows
 * the progress layout and 6 moves the bar to arg1. Code 2 restores the normal layout and re-picks
 * the buttons from the new saved path, while 3 only restores the layout.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

class FilePopupHandler extends Handler {
    final FilePopupDialog popup;

    FilePopupHandler(FilePopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;
        case 1:
            this.popup.setDownloading(true);
            break;
        case 6:
            this.popup.updateDownloadProgress(message.arg1);
            break;
        case 2:
            this.popup.setDownloading(false);
            this.popup.refreshButtons();
            break;
        case 3:
            this.popup.setDownloading(false);
        }
    }
}
