/*
 * Downloads a URL on the worker thread that runs this task and saves it to a file in the app
 * folder on external storage. It reports to the popup's handler in order: what 1 before anything
 * else, then what 6 with the running byte total after each chunk, then what 2 on success or 3 on
 * failure. Only a finished copy is recorded against the URL in the note database.
 * FilePopupDialog.refreshButtons later reads that record to choose between the save and open
 * buttons.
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

class FileDownloadTask implements Runnable {
    final FilePopupDialog popup;
    private final String url;

    FileDownloadTask(FilePopupDialog popup, String url) {
        this.popup = popup;
        this.url = url;
    }

    @Override
    public void run() {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        int downloaded = 0;
        boolean completed = false;
        // Sent first so the popup switches to its progress layout before any disk or network work
        // starts.
        this.popup.handler.sendMessage(Message.obtain(this.popup.handler, 1));
        String directory = Environment.getExternalStorageDirectory().getAbsolutePath()
                + UCService.clovisPath;
        // the folder the file is written to (a fixed /sdcard is not there on every device)
        FileUtils.ensureDirectory(directory);
        // Only the last path segment of the offered name is kept, so a name carrying directories
        // cannot steer the file elsewhere.
        String requestedPath = directory + "/" + baseName(this.popup.fileName);
        // Picks a free name when the requested one is taken, so an earlier download is not
        // overwritten.
        String targetPath = FileUtils.uniqueFileName(requestedPath);
        try {
            // Resolving both sides canonically catches names such as ".." that would leave the
            // download folder; failing here is reported through the catch as what 3.
            File targetParent = new File(targetPath).getCanonicalFile().getParentFile();
            if (targetParent == null || !targetParent.equals(new File(directory).getCanonicalFile())) {
                throw new IOException("Invalid file name: " + this.popup.fileName);
            }
            outputStream = new FileOutputStream(targetPath);
            URL downloadUrl = new URL(this.url);
            inputStream = downloadUrl.openConnection().getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                downloaded += read;
                // arg1 carries the cumulative byte count, not the chunk size: three 1024-byte
                // reads send 1024, 2048 and 3072.
                Message progressMessage = Message.obtain(this.popup.handler, 6, downloaded, 0);
                this.popup.handler.sendMessage(progressMessage);
            }
            completed = true;
        } catch (Exception e) {
            // finally still runs after this, but the handler sees no 2 after a 3.
            Message failedMessage = Message.obtain(this.popup.handler, 3);
            this.popup.handler.sendMessage(failedMessage);
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }
            // Runs only on success, recording targetPath for url.
            if (completed) {
                UCService.noteDb.saveDownload(this.url, targetPath);
                Message doneMessage = Message.obtain(this.popup.handler, 2);
                this.popup.handler.sendMessage(doneMessage);
            }
        }
    }

    /**
     * Returns the final path segment: "a/b/c.txt" gives "c.txt", and a null name becomes the file
     * name "null".
     */
    private static String baseName(String name) {
        return new File(String.valueOf(name)).getName();
    }
}
