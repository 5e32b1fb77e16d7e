/*
 * Toggles a favorites row on tap: the row's check box tagged check and the adapter item's flag are
 * flipped together, so the flag matches the box after each tap. Rows without that check box are
 * ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class FavoritesItemClickListener implements AdapterView.OnItemClickListener {
	
	final lo_favorites owner;
	
	FavoritesItemClickListener(lo_favorites owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewWithTag("check");
		if ( checkBox == null ){
			return;
		}
		
		// The adapter must hold a TextFlag at this position, or the cast fails.
		TextFlag textFlag = (TextFlag) parent.getAdapter().getItem(position);

		if ( checkBox.isChecked() ){
			checkBox.setChecked(false);
			textFlag.flag = false;
		} else {
			checkBox.setChecked(true);
			textFlag.flag = true;
		}		
	}
}
