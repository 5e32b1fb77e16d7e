package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class ClearFavoritesConfirmListener implements DialogInterface.OnClickListener {
	
	final lo_favorites owner;
	
	ClearFavoritesConfirmListener(lo_favorites owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Removes the checked members from their groups, then redraws the list if its adapter exists.
		UCService.presenceStore.commitSelection();
		if ( this.owner.favAdapter != null ){
			this.owner.favAdapter.notifyDataSetChanged();
		}
	}
}
