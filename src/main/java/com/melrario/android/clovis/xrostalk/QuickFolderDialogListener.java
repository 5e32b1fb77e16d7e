/*
 * Maps a choice in the explorer's quick-folder dialog to a folder on external storage, loads that
 * folder and refreshes the adapter.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.os.Environment;

import com.melrario.android.common.FileUtils;

class QuickFolderDialogListener implements DialogInterface.OnClickListener {
    final lo_file_explorer explorer;
    QuickFolderDialogListener(lo_file_explorer explorer){
        this.explorer = explorer;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog's item order must match these indices: 0 clovis, 1 storage root, 2 Download,
		// 3 DCIM. Any other index changes nothing.
		switch(which) {
			case 0 :
				// Choices 0, 2 and 3 call FileUtils.ensureDirectory first, so their folder is
				// created if absent before loading. Choice 1 is the storage root and needs no
				// creation.
				FileUtils.ensureDirectory(Environment.getExternalStorageDirectory() + "/clovis/");
				explorer.loadDirectory( Environment.getExternalStorageDirectory() + "/clovis/" );
				// Notify after loading so the list shows the new folder's entries.
				explorer.adapter.notifyDataSetChanged();
				break;
			case 1 :
				explorer.loadDirectory( Environment.getExternalStorageDirectory() + "/" );
				explorer.adapter.notifyDataSetChanged();
				break;
			case 2 :
				FileUtils.ensureDirectory(Environment.getExternalStorageDirectory() + "/Download/");
				explorer.loadDirectory( Environment.getExternalStorageDirectory() + "/Download/" );
				explorer.adapter.notifyDataSetChanged();
				break;
			case 3 :
				FileUtils.ensureDirectory(Environment.getExternalStorageDirectory() + "/DCIM/");
				explorer.loadDirectory( Environment.getExternalStorageDirectory() + "/DCIM/" );
				explorer.adapter.notifyDataSetChanged();
				break;
		}
	}

}
