/*
 * Long press that clears the dial text and hides the search layout. It returns true so the press
 * is consumed and no plain click follows it.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ClearLongClickListener implements View.OnLongClickListener {
    final lo_phonebook activity;

    ClearLongClickListener(lo_phonebook lo_phonebook) {
        this.activity = lo_phonebook;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View v) {
        this.activity.dialText.setText("");
        this.activity.searchLayout.setVisibility(4);
        return true;
    }
}
