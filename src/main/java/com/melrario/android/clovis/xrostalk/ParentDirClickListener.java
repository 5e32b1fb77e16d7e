/*
 * A tap only calls lo_file_explorer.showFavDialog; nothing else changes here.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ParentDirClickListener implements View.OnClickListener {
    final lo_file_explorer explorer;
    ParentDirClickListener(lo_file_explorer explorer){
        this.explorer = explorer;
    }
	@Override
	public void onClick(View v) {
		explorer.showFavDialog();
	}

}
