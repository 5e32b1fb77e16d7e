package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class ClearFavoritesConfirmListener implements DialogInterface.OnClickListener {
	
	final lo_favorites owner;
	
	ClearFavoritesConfirmListener(lo_favorites owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Empties the whole presence store, then redraws the list if its adapter exists.
		UCService.presenceStore.clear();
		if ( this.owner.listAdapter != null ){
			this.owner.listAdapter.notifyDataSetChanged();
		}
	}
}
