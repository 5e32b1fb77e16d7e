/*
 * Stores the chosen dialog index as the explorer's sort type and reloads the current directory.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class SortOrderDialogListener implements DialogInterface.OnClickListener {
    final lo_file_explorer explorer;
    SortOrderDialogListener(lo_file_explorer explorer){
        this.explorer = explorer;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Picking the current type does nothing. The index is saved as it is, so the dialog's item
		// order must match comparator cases 0 to 3.
		if( explorer.prefs.getFileExplorerSortType() != which ){
			explorer.prefs.setFileExplorerSortType(which);
			explorer.loadDirectory( explorer.currentPath );
			explorer.adapter.notifyDataSetChanged();
		}
	}
}
