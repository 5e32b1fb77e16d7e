/*
 * Applies download events from DownloadRunnable to the file popup on the handler's thread. Only a
 * finished download refreshes the Save/Open buttons; a failure returns to the normal layout with
 * the buttons unchanged.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

// Message codes: 1 download started, 6 progress, 2 download finished, 3 download failed
class FilePopupHandler3 extends Handler
{

    final FilePopupDialog3 popup;

    FilePopupHandler3(FilePopupDialog3 filePopupDialog)
    {
        super();
        popup = filePopupDialog;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            popup.setDownloading(true);
            break;

        case 2:
            popup.setDownloading(false);
            popup.updateButtons();
            break;

        case 3:
            popup.setDownloading(false);
            break;

        case 6:
            popup.updateProgress(message.arg1);
            break;

        default:
            break;
        }
    }
}
