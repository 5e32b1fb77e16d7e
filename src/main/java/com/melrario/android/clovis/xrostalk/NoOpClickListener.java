/*
 * Click listener that ignores every tap; the outer reference is stored but never used.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {
    final FavoritesPagerAdapter outer;
    NoOpClickListener(FavoritesPagerAdapter outer){
        this.outer = outer;
    }
	@Override
	public void onClick(View v) {
		// NoOp Click event
	}
}
