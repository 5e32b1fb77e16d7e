/*
 * Opens the memo's clipboard menu on a long press and returns true, so the press is consumed and
 * no click follows.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class MemoLongClickListener implements android.view.View.OnLongClickListener {

    final lo_memo memo;


    MemoLongClickListener(lo_memo lomemo) {
        memo = lomemo;
    }

    public boolean onLongClick(View view) {
        memo.showClipboardMenu();
        return true;
    }
}
