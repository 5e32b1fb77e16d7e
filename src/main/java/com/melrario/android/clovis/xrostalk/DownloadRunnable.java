/*
 * Downloads a file on a worker thread into a folder on external storage and reports progress to
 * the popup's handler. Message 1 is sent first, then 6 per chunk read, and then 2 on success
 * (after the download is recorded in noteDb) or 3 on any failure. The target name comes from the
 * popup's fileName, reduced to its last path part, and is rejected if it resolves outside the
 * download folder.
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

class DownloadRunnable
    implements Runnable
{

    final FilePopupDialog3 popup;
    private final String url;

    DownloadRunnable(FilePopupDialog3 filePopupDialog, String downloadUrl)
    {
        popup = filePopupDialog;
        url = downloadUrl;
    }

    public void run()
    {
        InputStream input = null;
        int total = 0;
        // This is sent before any I/O, so the dialog shows the downloading view even when the
        // download fails at once.
        popup.handler.sendMessage(Message.obtain(popup.handler, 1));
        String dir = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append(UCService.clovisPath).toString();
        FileUtils.ensureDirectory(dir);
        // getName keeps only the last path part, so "a/b/report.pdf" becomes "report.pdf".
        String name = (new File(String.valueOf(popup.fileName))).getName();
        String target = FileUtils.uniqueFileName((new StringBuilder(String.valueOf(dir))).append("/").append(name).toString());
        FileOutputStream output = null;
        boolean done = false;
        try
        {
            try
            {
                // Rejection throws inside the try, so it is reported as message 3 like any other
                // failure.
                if (!isInsideFolder(dir, target))
                    throw new IOException("Invalid file name");
                output = new FileOutputStream(target);
                input = (new URL(url)).openConnection().getInputStream();
                byte buffer[] = new byte[1024];
                while (true)
                {
                    int read = input.read(buffer);
                    if (read == -1)
                        break;
                    output.write(buffer, 0, read);
                    total += read;
                    // arg1 carries the running total of bytes, not the chunk size; two 1024-byte
                    // reads give 1024 and then 2048.
                    popup.handler.sendMessage(Message.obtain(popup.handler, 6, total, 0));
                }
                done = true;
            }
            catch (Exception exception)
            {
                popup.handler.sendMessage(Message.obtain(popup.handler, 3));
            }
        }
        finally
        {
            try
            {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            }
            catch (IOException e)
            {
                System.out.println(e.getMessage());
            }
            // done is only set after the read loop ends at -1, so a partial download is neither
            // recorded nor reported as finished.
            if (done)
            {
                UCService.noteDb.saveDownload(url, target);
                popup.handler.sendMessage(Message.obtain(popup.handler, 2));
            }
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. For example, a name
     * of ".." gives dir/.., whose canonical parent is one level above dir, so the check returns
     * false.
     */
    private static boolean isInsideFolder(String dir, String target) throws IOException
    {
        File parent = (new File(target)).getCanonicalFile().getParentFile();
        return parent != null && parent.equals((new File(dir)).getCanonicalFile());
    }
}
