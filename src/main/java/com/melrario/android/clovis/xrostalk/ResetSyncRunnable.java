package com.melrario.android.clovis.xrostalk;

/**
 * Leaves organization select mode and clears selected entries, then redraws the
 * tree.
 */
class ResetSyncRunnable implements Runnable {

    final lo_favorites favorites;

    ResetSyncRunnable(lo_favorites paramToccService) {
        favorites = paramToccService;
    }

	@Override
	public void run() {
		UCService.orgSelectMode = false;
		favorites.orgAdapter.selectMode = false;
		UCService.presenceStore.clearSelection();
		favorites.orgAdapter.notifyDataSetChanged();	
	}
}
