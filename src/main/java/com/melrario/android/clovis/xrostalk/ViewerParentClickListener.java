/*
 * A tap only calls lo_file_explorer_view.showFavDialog; no directory is changed here.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ViewerParentClickListener implements View.OnClickListener {
    final lo_file_explorer_view viewer;
    ViewerParentClickListener(lo_file_explorer_view viewer){
        this.viewer = viewer;
    }
	@Override
	public void onClick(View v) {
		viewer.showFavDialog();
	}

}
