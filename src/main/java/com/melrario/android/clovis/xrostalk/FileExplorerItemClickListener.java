/*
 * Handles taps in lo_file_explorer. A readable directory is opened in place, while a file under
 * the size limit is handed back through returnFilePath.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

class FileExplorerItemClickListener implements AdapterView.OnItemClickListener {
    final lo_file_explorer explorer;
    FileExplorerItemClickListener(lo_file_explorer explorer){
        this.explorer = explorer;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		FileItem it = (FileItem) ((Adapter) parent.getAdapter()).getItem(position);
		File file = new File(it.path);
		if( file.isDirectory() ){
			// An unreadable directory is ignored without a message, and the listing stays as it
			// is.
			if(file.canRead()) {
				// loadDirectory must run before notifyDataSetChanged so the adapter sees the new
				// entries.
				explorer.loadDirectory(it.path);
				explorer.adapter.notifyDataSetChanged();
			}
		}else{
			// 20MB 이상시
			if(file.length() >= 20971520)
				Toast.makeText(explorer,explorer.getResources().getString(R.string.tong_msg196), Toast.LENGTH_SHORT).show();
			else
				explorer.returnFilePath(file.getPath());
		}

	}
}
