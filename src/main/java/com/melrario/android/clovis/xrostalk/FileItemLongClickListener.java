/*
 * Long-pressing a file in lo_file_explorer_view binds it to the viewer's sheetDialog and shows
 * that dialog. A path that no longer exists shows a toast instead.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final lo_file_explorer_view viewer;
    FileItemLongClickListener(lo_file_explorer_view viewer){
        this.viewer = viewer;
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		FileItem it = (FileItem) ((Adapter) parent.getAdapter()).getItem(position);	
		File file = new File( it.path); 
		// The path is checked again at press time, since the file may be gone after the listing
		// was built.
		if( !file.exists())
			Toast.makeText(viewer, viewer.getResources().getString(R.string.tong_msg250), Toast.LENGTH_SHORT).show();
		else if (file.isFile()) {
			viewer.sheetDialog.bindFile(it);
			viewer.sheetDialog.show();
			return true;
		}		
		// Directories and missing files return false, so the long press is not consumed.
		return false;
	}
}
