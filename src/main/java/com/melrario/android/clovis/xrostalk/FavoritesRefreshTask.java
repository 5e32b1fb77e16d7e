package com.melrario.android.clovis.xrostalk;

/**
 * Puts the organization and search adapters into select mode. Only the organization adapter is redrawn
 * here.
 */
class FavoritesRefreshTask implements Runnable {

	final lo_favorites owner;
	
	FavoritesRefreshTask(lo_favorites owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		UCService.orgSelectMode = true;
		
		this.owner.orgAdapter.selectMode = true;
		
		this.owner.orgAdapter.notifyDataSetChanged();
		
		UCService.orgHasChecks = true;
		
		SearchResultAdapter adapter = (SearchResultAdapter) this.owner.searchListView.getAdapter();
		adapter.selectMode = true;
	}
}
