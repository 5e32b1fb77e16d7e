/*
 * Dialog for a file attached to a chat message: setFileInfo fills in name, size and URL, and the
 * buttons then either start a background download or open the saved copy. Which button shows comes
 * from the note database's saved path for the URL and whether that file still exists.
 * FileDownloadTask reports through this dialog's FilePopupHandler, which calls setDownloading,
 * updateDownloadProgress and refreshButtons on the dialog's thread. fileSize is kept as a string
 * and must parse as a decimal integer before a download starts.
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

public class FilePopupDialog extends Dialog implements View.OnClickListener {
    final lo_chatting chatting;
    String fileName;
    String fileSize;
    /**
     * Bound to the thread that builds the dialog, so download progress posted from the worker
     * thread is applied to the views there.
     */
    Handler handler = new FilePopupHandler(this);
    String fileUrl;

    public FilePopupDialog(lo_chatting chatting, Context context, int theme) {
        super(context, theme);
        this.chatting = chatting;
        setContentView(R.layout.dialog_file_popup);
        findViewById(R.id.dialog_file_popup_save).setOnClickListener(this);
        findViewById(R.id.dialog_file_popup_open).setOnClickListener(this);
    }

    /**
     * Both buttons are made visible first, then one is hidden: with no saved path only save shows,
     * with a saved file on disk only open shows, and if the saved file has vanished only save
     * shows again.
     */
    public void refreshButtons() {
        findViewById(R.id.dialog_file_popup_save).setVisibility(0);
        findViewById(R.id.dialog_file_popup_open).setVisibility(0);
        String localPath = UCService.noteDb.getLocalPath(this.fileUrl);
        if (localPath.length() <= 0) {
            findViewById(R.id.dialog_file_popup_open).setVisibility(8);
        } else if (FileUtils.fileExists(localPath)) {
            findViewById(R.id.dialog_file_popup_save).setVisibility(8);
        } else {
            findViewById(R.id.dialog_file_popup_open).setVisibility(8);
        }
    }

    /**
     * Called with the cumulative byte count; the progress bar's maximum was set to fileSize by
     * setDownloading, so bar and text share the same units.
     */
    public void updateDownloadProgress(int downloaded) {
        TextView statusView = (TextView) findViewById(R.id.dialog_file_popup_download_status);
        statusView.setText(this.chatting.getResources().getString(R.string.tong_msg278) + " : "
                + FileUtils.formatSize(Integer.toString(downloaded)) + "/"
                + FileUtils.formatSize(this.fileSize));
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.dialog_file_popup_download_progress);
        progressBar.setProgress(downloaded);
    }

    /**
     * Does nothing when the URL has no saved path; a saved path whose file is gone only shows a
     * toast.
     */
    void openFile(String url) {
        String localPath = UCService.noteDb.getLocalPath(url);
        if (localPath.length() > 0) {
            File file = new File(localPath);
            if (file.exists()) {
                // The text after the last dot becomes the extension: "/x/report.pdf" gives "pdf".
                String extension = localPath.substring(1 + localPath.lastIndexOf("."));
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                if (mimeType != null) {
                    Intent viewIntent = new Intent();
                    viewIntent.setAction("android.intent.action.VIEW");
                    viewIntent.setDataAndType(Uri.fromFile(file), mimeType);
                    try {
                        this.chatting.startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this.chatting,
                                this.chatting.getResources().getString(R.string.tong_msg261), 0).show();
                    }
                } else {
                    // With no known MIME type for the extension, "application/<extension>" is
                    // tried instead, and any failure to start a viewer ends in the same toast.
                    Intent fallbackIntent = new Intent();
                    fallbackIntent.setAction("android.intent.action.VIEW");
                    fallbackIntent.setDataAndType(Uri.fromFile(file),
                            "application/" + extension);
                    try {
                        this.chatting.startActivity(fallbackIntent);
                    } catch (Exception e) {
                        Toast.makeText(this.chatting,
                                this.chatting.getResources().getString(R.string.tong_msg261), 0).show();
                    }
                }
            } else {
                Toast.makeText(this.chatting, this.chatting.getResources().getString(R.string.tong_msg250),
                        0).show();
            }
        }
    }

    /**
     * Swaps between the normal and downloading layouts. Turning it on parses fileSize, so a
     * non-numeric size throws here, before any progress arrives.
     */
    public void setDownloading(boolean downloading) {
       if(downloading) {
     this.findViewById(R.id.dialog_file_popup_ll_normal).setVisibility(View.GONE);
     this.findViewById(R.id.dialog_file_popup_ll_downloading).setVisibility(View.VISIBLE);
     ((ProgressBar) this.findViewById(R.id.dialog_file_popup_download_progress)).setMax(Integer.parseInt(this.fileSize));
     ((TextView) this.findViewById(R.id.dialog_file_popup_download_status)).setText(this.chatting.getResources().getString(R.string.tong_msg278) + " : " + "0" + "/" + FileUtils.formatSize(this.fileSize));
    } else {
             this.findViewById(R.id.dialog_file_popup_ll_normal).setVisibility(View.VISIBLE);
             this.findViewById(R.id.dialog_file_popup_ll_downloading).setVisibility(View.GONE);
           }
    }

    /**
     * Each call starts a fresh thread, so pressing save again while a download runs begins a
     * second download into another unique file name.
     */
    void downloadFile(String url) {
        Thread downloadThread = new Thread(new FileDownloadTask(this, url));
        downloadThread.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        default:
            break;
        case R.id.dialog_file_popup_save:
            downloadFile(this.fileUrl);
            break;
        case R.id.dialog_file_popup_open:
            openFile(this.fileUrl);
            // The open button also hides the chat screen's message dialog, even when opening
            // failed.
            this.chatting.messageDialog.hide();
        }
    }

    /**
     * The fields are stored before refreshButtons runs because it looks up the saved path by
     * fileUrl.
     */
    public void setFileInfo(String fileName, String fileSize, String fileUrl) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileUrl = fileUrl;
        TextView nameView = (TextView) findViewById(R.id.dialog_file_popup_filename);
        nameView.setText(this.chatting.getResources().getString(R.string.tong_msg245) + " : "
                + this.fileName);
        TextView sizeView = (TextView) findViewById(R.id.dialog_file_popup_filesize);
        sizeView.setText(this.chatting.getResources().getString(R.string.tong_msg246) + " : "
                + FileUtils.formatSize(this.fileSize));
        refreshButtons();
    }
}
