/*
 * Stores the chosen dialog index as the viewer's sort type and reloads the current directory.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class ViewerSortDialogListener implements DialogInterface.OnClickListener {
    final lo_file_explorer_view viewer;
    ViewerSortDialogListener(lo_file_explorer_view viewer){
        this.viewer = viewer;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Picking the current type does nothing. The index is saved as it is, so the dialog's item
		// order must match comparator cases 0 to 3.
		if( viewer.prefs.getFileExplorerSortType() != which ){
			viewer.prefs.setFileExplorerSortType(which);
			viewer.loadDirectory( viewer.currentPath );
			viewer.adapter.notifyDataSetChanged();
		}
	}
}
