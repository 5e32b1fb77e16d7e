/*
 * Dialog that shows a received memo attachment's name and size and offers Save (download) or Open
 * (view the local copy). setFile loads the metadata from noteDb and must run before a button is
 * pressed, because onClick uses filePath. Save starts a DownloadRunnable thread, which reports
 * back through FilePopupHandler3. The handler switches between the normal and downloading layouts
 * and refreshes the buttons when the download ends.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.android.common.FileUtils;

import java.io.File;

public class FilePopupDialog3 extends Dialog
    implements android.view.View.OnClickListener
{

    final lo_recv_memo memo;
    String fileName;
    String fileSize;
    String filePath;
    /**
     * Receives download events from the worker thread, so UI changes happen on the thread that
     * built this dialog.
     */
    Handler handler;

    public FilePopupDialog3(lo_recv_memo recvMemo, Context context, int theme)
    {
        super(context, theme);
        handler = new FilePopupHandler3(this);
        memo = recvMemo;
        setContentView(R.layout.dialog_file_popup);
        findViewById(R.id.dialog_file_popup_save).setOnClickListener(this);
        findViewById(R.id.dialog_file_popup_open).setOnClickListener(this);
    }

    /**
     * Values 0 and 8 are View.VISIBLE and View.GONE. If no local path is recorded, only Save
     * shows. If a path is recorded and the file exists, only Open shows. If a path is recorded but
     * the file is gone, only Save shows.
     */
    public void updateButtons()
    {
        findViewById(R.id.dialog_file_popup_save).setVisibility(0);
        findViewById(R.id.dialog_file_popup_open).setVisibility(0);
        String localPath = UCService.noteDb.getLocalPath(filePath);
        if (localPath.length() > 0)
        {
            if (FileUtils.fileExists(localPath))
                findViewById(R.id.dialog_file_popup_save).setVisibility(8);
            else
                findViewById(R.id.dialog_file_popup_open).setVisibility(8);
        } else
        {
            findViewById(R.id.dialog_file_popup_open).setVisibility(8);
        }
    }

    /**
     * i is the total bytes received so far. It fills the bar whose maximum setDownloading set to
     * fileSize.
     */
    public void updateProgress(int i)
    {
        ((TextView)findViewById(R.id.dialog_file_popup_download_status)).setText((new StringBuilder(String.valueOf(memo.getResources().getString(R.string.tong_msg278)))).append(" : ").append(FileUtils.formatSize(Integer.toString(i))).append("/").append(FileUtils.formatSize(fileSize)).toString());
        ((ProgressBar)findViewById(R.id.dialog_file_popup_download_progress)).setProgress(i);
    }

    /**
     * path is the key used for all noteDb lookups and is kept for later button presses.
     */
    public void setFile(String path)
    {
        fileName = UCService.noteDb.getFileName(path);
        fileSize = UCService.noteDb.getFileSize(path);
        filePath = path;
        ((TextView)findViewById(R.id.dialog_file_popup_filename)).setText((new StringBuilder(String.valueOf(memo.getResources().getString(R.string.tong_msg245)))).append(" : ").append(fileName).toString());
        ((TextView)findViewById(R.id.dialog_file_popup_filesize)).setText((new StringBuilder(String.valueOf(memo.getResources().getString(R.string.tong_msg246)))).append(" : ").append(FileUtils.formatSize(fileSize)).toString());
        updateButtons();
    }

    /**
     * fileSize must be a decimal byte count here, because Integer.parseInt sets the bar maximum; a
     * non-numeric size throws.
     */
    public void setDownloading(boolean flag)
    {
        if (flag)
        {
            findViewById(R.id.dialog_file_popup_ll_normal).setVisibility(8);
            findViewById(R.id.dialog_file_popup_ll_downloading).setVisibility(0);
            ((ProgressBar)findViewById(R.id.dialog_file_popup_download_progress)).setMax(Integer.parseInt(fileSize));
            ((TextView)findViewById(R.id.dialog_file_popup_download_status)).setText((new StringBuilder(String.valueOf(memo.getResources().getString(R.string.tong_msg278)))).append(" : 0/").append(FileUtils.formatSize(fileSize)).toString());
        } else
        {
            findViewById(R.id.dialog_file_popup_ll_normal).setVisibility(0);
            findViewById(R.id.dialog_file_popup_ll_downloading).setVisibility(8);
        }
    }

    /**
     * Does nothing if noteDb has no local path. If the file is missing, it shows a toast;
     * otherwise it starts a VIEW intent for the file.
     */
    void openFile(String path)
    {
        String localPath = UCService.noteDb.getLocalPath(path);
        if (localPath.length() > 0)
        {
            File file = new File(localPath);
            if (file.exists())
            {
                // The text after the last dot; "/sdcard/x/report.pdf" gives "pdf". A path with no
                // dot gives the whole path, because lastIndexOf returns -1.
                String extension = localPath.substring(localPath.lastIndexOf(".") + 1);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimeType != null)
                {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                    try
                    {
                        memo.startActivity(intent);
                    }
                    catch (ActivityNotFoundException activitynotfoundexception)
                    {
                        Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg261), 0).show();
                    }
                } else
                {
                    // No known MIME type: guess one from the extension
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    // For example, extension "hwp" with no known type gives "application/hwp".
                    intent1.setDataAndType(Uri.fromFile(file), (new StringBuilder("application/")).append(extension).toString());
                    try
                    {
                        memo.startActivity(intent1);
                    }
                    catch (Exception exception)
                    {
                        Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg261), 0).show();
                    }
                }
            } else
            {
                Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg250), 0).show();
            }
        }
    }

    /**
     * The download runs off the UI thread; all UI updates go back through handler.
     */
    void startDownload(String path)
    {
        (new Thread(new DownloadRunnable(this, path))).start();
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.dialog_file_popup_save:
            startDownload(filePath);
            break;

        case R.id.dialog_file_popup_open:
            openFile(filePath);
            // The memo screen's menu dialog is hidden after an Open attempt, whether or not a
            // viewer was found.
            memo.menuDialog.hide();
            break;

        default:
            break;
        }
    }
}
