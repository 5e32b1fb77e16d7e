package com.melrario.android.clovis.xrostalk;

/**
 * Clears the organisation-checks flag and UCService selections. No view is redrawn here.
 */
class ClearPendingRunnable implements Runnable {

    final lo_favorites favorites;

    ClearPendingRunnable(lo_favorites paramFavorites) {
        this.favorites = paramFavorites;
    }

	@Override
	public void run() {
		UCService.orgHasChecks = false;
		UCService.clearSelections();
	}
}
