/*
 * Shows one stored file's name and size with Save and Open buttons. showFile loads the details
 * from UCService.noteDb and picks which button fits. Save starts a FileDownloader thread that
 * posts to the FilePopupHandler2 in handler, which swaps the layout to a progress view and back,
 * then refreshes the buttons. Open hands the downloaded local copy to another app by MIME type.
 * The same filePath string is the noteDb lookup key, the download URL and the key saveDownload
 * records the local path under.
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

public class FilePopupDialog2 extends Dialog implements View.OnClickListener {
    final lo_memo memo;
    String fileName;
    String fileSize;
    /**
     * Created with the dialog, so the downloader's messages run on the looper of the thread that
     * built the dialog.
     */
    Handler handler = new FilePopupHandler2( this);
    String filePath;
    
    public FilePopupDialog2(lo_memo memo,  Context context, int theme) {
        super(context, theme);
        this.memo = memo;
       
        this.setContentView(R.layout.dialog_file_popup);
        this.findViewById(R.id.dialog_file_popup_save).setOnClickListener(this);
        this.findViewById(R.id.dialog_file_popup_open).setOnClickListener(this);
    }
    
	/**
	 * Leaves exactly one button: Save when no local path is recorded or the recorded file is gone,
	 * Open when the file exists.
	 */
	public void refreshButtons() {
    	this.findViewById(R.id.dialog_file_popup_save).setVisibility(View.VISIBLE);
    	this.findViewById(R.id.dialog_file_popup_open).setVisibility(View.VISIBLE);
    	
    	String localPath = UCService.noteDb.getLocalPath(filePath);
    	if (localPath.length() <= 0) {
        	this.findViewById(R.id.dialog_file_popup_open).setVisibility(View.GONE);
    	} else {
    		if (!FileUtils.fileExists(localPath)) {
            	this.findViewById(R.id.dialog_file_popup_open).setVisibility(View.GONE);    			
    		} else {
            	this.findViewById(R.id.dialog_file_popup_save).setVisibility(View.GONE);    			
    		}
    	}
    }
    
    /**
     * progress is the byte count so far, shown against fileSize and fed to the bar whose maximum
     * setDownloading set.
     */
    public void updateProgress(int progress) {
    	((TextView) this.findViewById(R.id.dialog_file_popup_download_status)).setText(memo.getResources().getString(R.string.tong_msg278) + " : " + FileUtils.formatSize(Integer.toString(progress)) + "/" + FileUtils.formatSize(fileSize));
    	((ProgressBar) this.findViewById(R.id.dialog_file_popup_download_progress)).setProgress(progress);
    }

	public void showFile(String filePath) {
		fileName = UCService.noteDb.getFileName(filePath);
		fileSize = UCService.noteDb.getFileSize(filePath);
		this.filePath = filePath;
		((TextView) this.findViewById(R.id.dialog_file_popup_filename)).setText(memo.getResources().getString(R.string.tong_msg245) + " : " + fileName);
		((TextView) this.findViewById(R.id.dialog_file_popup_filesize)).setText(memo.getResources().getString(R.string.tong_msg246) + " : " + FileUtils.formatSize(fileSize));
		refreshButtons();
	}

	/**
	 * fileSize must be a decimal integer string, since it becomes the bar's maximum through
	 * Integer.parseInt.
	 */
	public void setDownloading(boolean on) {
		if (on) {
			this.findViewById(R.id.dialog_file_popup_ll_normal).setVisibility(View.GONE);
			this.findViewById(R.id.dialog_file_popup_ll_downloading).setVisibility(View.VISIBLE);
			((ProgressBar) this.findViewById(R.id.dialog_file_popup_download_progress)).setMax(Integer.parseInt(fileSize));
			((TextView) this.findViewById(R.id.dialog_file_popup_download_status)).setText(memo.getResources().getString(R.string.tong_msg278) + " : 0/" + FileUtils.formatSize(fileSize));
		} else {
			this.findViewById(R.id.dialog_file_popup_ll_normal).setVisibility(View.VISIBLE);
			this.findViewById(R.id.dialog_file_popup_ll_downloading).setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when no local path is recorded, and shows tong_msg250 when the recorded file is
	 * missing.
	 */
	void openFile(String filePath2){
		String localPath = UCService.noteDb.getLocalPath(filePath2);
		if(localPath.length()>0){
		File file = new File(localPath);
		if(file.exists()){
		// The extension is the text after the last dot, so "/x/a.pdf" gives "pdf"; with no dot,
		// lastIndexOf is -1 and the whole path is used.
		String extTemp =localPath.substring(localPath.lastIndexOf(".")+1);
		

		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extTemp);
		if(mimeType!=null){
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), mimeType);
			
			try{
				memo.startActivity(intent);
			}catch(ActivityNotFoundException  e){
				Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg261), Toast.LENGTH_SHORT).show();
			}
			
		}else{
			// unknown extension: fall back to a generic application type
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/" + extTemp);
			
			try{
				memo.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg261), Toast.LENGTH_SHORT).show();
	        }
		}
		
		}else{
			Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg250), Toast.LENGTH_SHORT).show();
		}
		}
	}
	/**
	 * Starts a new thread on each call; filePath serves as the download URL.
	 */
	void startDownload(String filePath) {
		new Thread(new FileDownloader(this, filePath)).start();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.dialog_file_popup_save: startDownload(filePath); break;
			case R.id.dialog_file_popup_open: 
				openFile(filePath);
				// Opening also hides memo.optionsDialog; saving leaves it shown.
				memo.optionsDialog.hide();
				break;
		}
	}
}
