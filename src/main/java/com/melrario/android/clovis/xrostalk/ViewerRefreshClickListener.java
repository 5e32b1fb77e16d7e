/*
 * A tap only opens the lo_file_explorer_view sort dialog through showSortDialog; no reload happens
 * here.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ViewerRefreshClickListener implements View.OnClickListener {
    final lo_file_explorer_view viewer;
    ViewerRefreshClickListener(lo_file_explorer_view viewer){
        this.viewer = viewer;
    }
	@Override
	public void onClick(View v) {
		viewer.showSortDialog();

	}

}
