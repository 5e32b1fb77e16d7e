/*
 * Handles taps in lo_file_explorer_view. Directories are browsed in place, and a file is offered
 * to other apps with an ACTION_VIEW intent whose MIME type is taken from the file's extension.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

class FileOpenClickListener implements AdapterView.OnItemClickListener {
    final lo_file_explorer_view viewer;
    FileOpenClickListener(lo_file_explorer_view viewer){
        this.viewer = viewer;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		FileItem it = (FileItem) ((Adapter) parent.getAdapter()).getItem(position);
		File file = new File(it.path);
		if( file.isDirectory() ){
			if(file.canRead()) {
				viewer.loadDirectory(it.path);
				viewer.adapter.notifyDataSetChanged();
			}
		}else{
			// Get Extension
			String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
			// A null result means MimeTypeMap does not know the extension.
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			// Fail to match via MimeTypeMap. Try old way.
			if (type != null) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), type);
				try {
					viewer.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(viewer, viewer.getResources().getString(R.string.tong_msg261), Toast.LENGTH_SHORT).show();
				}
			}else{
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// Builds a type from the raw extension, so "report.xyz" becomes application/xyz.
				intent.setDataAndType(Uri.fromFile(file), "application/" + extension);
				try {
					viewer.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(viewer, viewer.getResources().getString(R.string.tong_msg261), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
