/*
 * Popup of actions on one file listed by lo_file_explorer_view. bindFile stores the FileItem and
 * fills the name and size labels; the four buttons then open, rename, save under another name or
 * delete it. Open and delete map the integer result of the FileUtils call to a toast, and every
 * action ends by hiding the explorer's sheetDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.android.common.FileUtils;

public class FileViewPopupDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Set by bindFile; every action reads its path, so bindFile must run before any button is
	 * clicked.
	 */
	FileItem openFile;
	final lo_file_explorer_view explorer;

	public FileViewPopupDialog(lo_file_explorer_view explorer_view,
			Context context, int theme)
	{
		super(context, theme);
		this.explorer = explorer_view;

		setContentView(R.layout.dialog_file_view_popup);

		findViewById(R.id.dialog_file_view_popup_open).setOnClickListener(this);
		findViewById(R.id.dialog_file_view_popup_change_name)
				.setOnClickListener(this);
		findViewById(R.id.dialog_file_view_popup_save_other_name)
				.setOnClickListener(this);
		findViewById(R.id.dialog_file_view_popup_delete).setOnClickListener(
				this);
	}

	void openFile()
	{
		// Result codes 0, 2, 3 and 4 each show a different string resource; code 1 shows no toast.
		switch (FileUtils.openFile(explorer, openFile.path))
		{
		case 0:
			Toast.makeText(
					explorer,
					explorer.getResources().getString(R.string.tong_msg259),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			break;
		case 2:
			Toast.makeText(
					explorer,
					explorer.getResources().getString(R.string.tong_msg260),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(
					explorer,
					explorer.getResources().getString(R.string.tong_msg250),
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(
					explorer,
					explorer.getResources().getString(R.string.tong_msg261),
					Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs for every result code, including codes the switch does not list.
		explorer.sheetDialog.hide();
	}

	public void bindFile(FileItem f)
	{
		// Both labels read as resource text, then " : ", then the value; the size goes through
		// FileUtils.formatSize.
		openFile = f;
		((TextView) findViewById(R.id.dialog_file_view_popup_filename))
				.setText(explorer.getResources().getString(R.string.tong_msg245)
						+ " : " + openFile.name);
		((TextView) findViewById(R.id.dialog_file_view_popup_filesize))
				.setText(explorer.getResources().getString(R.string.tong_msg246)
						+ " : " + FileUtils.formatSize(f.size));
	}

	void deleteFile()
	{
		switch (FileUtils.deleteFile(openFile.path))
		{
		case 0:
			Toast.makeText(
					explorer,
					explorer.getResources().getString(R.string.tong_msg255),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// Code 1 reloads the listing from the current directory and notifies the adapter, so
			// the deleted entry drops out before the toast.
			explorer.loadDirectory(explorer.currentPath);
			explorer.adapter.notifyDataSetChanged();
			Toast.makeText(
					explorer,
					explorer.getResources().getString(R.string.tong_msg256),
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(
					explorer,
					explorer.getResources().getString(R.string.tong_msg250),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(
					explorer,
					explorer.getResources().getString(R.string.tong_msg257),
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(
					explorer,
					explorer.getResources().getString(R.string.tong_msg258),
					Toast.LENGTH_SHORT).show();
			break;
		}
		explorer.sheetDialog.hide();
	}

	void renameFile()
	{
		// Mode 1 and the rename title go to actionDialog with the path; saveAsFile passes mode 2
		// and its own title instead.
		explorer.actionDialog.prepare(1, explorer.getResources().getString(R.string.tong_msg253),
				openFile.path);
		// The sheet is hidden before actionDialog is shown, so it does not stay open beneath it.
		explorer.sheetDialog.hide();
		explorer.actionDialog.show();
	}

	void saveAsFile()
	{
		explorer.actionDialog.prepare(2, explorer.getResources().getString(R.string.tong_msg254),
				openFile.path);
		explorer.sheetDialog.hide();
		explorer.actionDialog.show();
	}

	@Override
	public void onClick(View v)
	{
		// Clicks are told apart by view id; a view without a matching id does nothing.
		switch (v.getId())
		{
		case R.id.dialog_file_view_popup_open:
			openFile();
			break;
		case R.id.dialog_file_view_popup_change_name:
			renameFile();
			break;
		case R.id.dialog_file_view_popup_save_other_name:
			saveAsFile();
			break;
		case R.id.dialog_file_view_popup_delete:
			deleteFile();
			break;
		}
	}
}
