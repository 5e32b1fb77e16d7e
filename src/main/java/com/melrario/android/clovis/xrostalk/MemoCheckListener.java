/*
 * Checked-change listener tied to a memo screen; it ignores every change, as onCheckedChanged has
 * an empty body.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.CompoundButton;

class MemoCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final lo_memo memo;

    MemoCheckListener(lo_memo lomemo) {
        memo = lomemo;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
    }
}
