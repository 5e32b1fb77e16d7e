package com.melrario.android.clovis.xrostalk;

/**
 * Puts the favorites and search adapters into select mode. Only the favorites adapter is redrawn
 * here.
 */
class FavoritesRefreshTask implements Runnable {

	final lo_favorites owner;
	
	FavoritesRefreshTask(lo_favorites owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		UCService.ringing = true;
		
		this.owner.favoritesAdapter.selectMode = true;
		
		this.owner.favoritesAdapter.notifyDataSetChanged();
		
		UCService.vibrating = true;
		
		SearchResultAdapter adapter = (SearchResultAdapter) this.owner.searchListView.getAdapter();
		adapter.selectMode = true;
	}
}
