package com.melrario.android.clovis.xrostalk;

/**
 * Stops ringing, leaves organization select mode and clears selected entries, then redraws the
 * tree.
 */
class ResetSyncRunnable implements Runnable {

    final lo_favorites favorites;

    ResetSyncRunnable(lo_favorites paramToccService) {
        favorites = paramToccService;
    }

	@Override
	public void run() {
		UCService.ringing = false;
		favorites.orgAdapter.selectMode = false;
		UCService.presenceStore.clearSelection();
		favorites.orgAdapter.notifyDataSetChanged();	
	}
}
