package com.melrario.android.clovis.xrostalk;

/**
 * Same steps as ResetSyncRunnable: leave select mode, clear selected entries and
 * refresh the tree.
 */
class ResetSyncStateRunnable implements Runnable {

    final lo_favorites favorites;

    ResetSyncStateRunnable(lo_favorites paramFavorites) {
        favorites = paramFavorites;
    }

    @Override
    public void run() {
        UCService.orgSelectMode = false;
        favorites.orgAdapter.selectMode = false;
        UCService.presenceStore.clearSelection();
        favorites.orgAdapter.notifyDataSetChanged();
    }
}
