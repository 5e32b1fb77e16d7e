package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

import com.melrario.android.common.FileUtils;

class QuickFolderDialogListener implements DialogInterface.OnClickListener {
    final lo_file_explorer explorer;
    QuickFolderDialogListener(lo_file_explorer explorer){
        this.explorer = explorer;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
			case 0 :
				FileUtils.ensureDirectory("/sdcard/clovis/");
				explorer.loadDirectory( "/sdcard/clovis/" );
				explorer.adapter.notifyDataSetChanged();
				break;
			case 1 :
				explorer.loadDirectory( "/sdcard/" );
				explorer.adapter.notifyDataSetChanged();
				break;
			case 2 :
				FileUtils.ensureDirectory("/sdcard/Download/");
				explorer.loadDirectory( "/sdcard/Download/" );
				explorer.adapter.notifyDataSetChanged();
				break;
			case 3 :
				FileUtils.ensureDirectory("/sdcard/DCIM/");
				explorer.loadDirectory( "/sdcard/DCIM/" );
				explorer.adapter.notifyDataSetChanged();
				break;
		}
	}

}
