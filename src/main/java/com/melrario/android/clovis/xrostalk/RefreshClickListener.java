/*
 * A tap only opens the lo_file_explorer sort dialog through showSortDialog; no reload happens
 * here.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final lo_file_explorer explorer;
    RefreshClickListener(lo_file_explorer explorer){
        this.explorer = explorer;
    }
	@Override
	public void onClick(View v) {
		explorer.showSortDialog();

	}

}
