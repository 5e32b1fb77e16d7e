package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

import com.melrario.android.common.FileUtils;

class ViewerQuickFolderDialogListener implements DialogInterface.OnClickListener {
    final lo_file_explorer_view viewer;
    ViewerQuickFolderDialogListener(lo_file_explorer_view viewer){
        this.viewer = viewer;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
			case 0 :
				FileUtils.ensureDirectory("/sdcard/clovis/");
				viewer.loadDirectory( "/sdcard/clovis/" );
				viewer.adapter.notifyDataSetChanged();
				break;
			case 1 :
				viewer.loadDirectory( "/sdcard/" );
				viewer.adapter.notifyDataSetChanged();
				break;
			case 2 :
				FileUtils.ensureDirectory("/sdcard/Download/");
				viewer.loadDirectory( "/sdcard/Download/" );
				viewer.adapter.notifyDataSetChanged();
				break;			
			case 3 :
				FileUtils.ensureDirectory("/sdcard/DCIM/");
				viewer.loadDirectory( "/sdcard/DCIM/" );
				viewer.adapter.notifyDataSetChanged();
				break;
		}
	}

}
