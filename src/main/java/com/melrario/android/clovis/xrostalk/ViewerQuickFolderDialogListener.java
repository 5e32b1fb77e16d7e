/*
 * Maps a choice in the viewer's quick-folder dialog to a folder on external storage, loads that
 * folder and refreshes the adapter.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.os.Environment;

import com.melrario.android.common.FileUtils;

class ViewerQuickFolderDialogListener implements DialogInterface.OnClickListener {
    final lo_file_explorer_view viewer;
    ViewerQuickFolderDialogListener(lo_file_explorer_view viewer){
        this.viewer = viewer;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog's item order must match these indices: 0 clovis, 1 storage root, 2 Download,
		// 3 DCIM. Any other index changes nothing.
		switch(which) {
			case 0 :
				// Choices 0, 2 and 3 call FileUtils.ensureDirectory first, so their folder is
				// created if absent. Choice 1 loads the root without that step.
				FileUtils.ensureDirectory(Environment.getExternalStorageDirectory() + "/clovis/");
				viewer.loadDirectory( Environment.getExternalStorageDirectory() + "/clovis/" );
				// Notify after loading so the list shows the new folder's entries.
				viewer.adapter.notifyDataSetChanged();
				break;
			case 1 :
				viewer.loadDirectory( Environment.getExternalStorageDirectory() + "/" );
				viewer.adapter.notifyDataSetChanged();
				break;
			case 2 :
				FileUtils.ensureDirectory(Environment.getExternalStorageDirectory() + "/Download/");
				viewer.loadDirectory( Environment.getExternalStorageDirectory() + "/Download/" );
				viewer.adapter.notifyDataSetChanged();
				break;			
			case 3 :
				FileUtils.ensureDirectory(Environment.getExternalStorageDirectory() + "/DCIM/");
				viewer.loadDirectory( Environment.getExternalStorageDirectory() + "/DCIM/" );
				viewer.adapter.notifyDataSetChanged();
				break;
		}
	}

}
