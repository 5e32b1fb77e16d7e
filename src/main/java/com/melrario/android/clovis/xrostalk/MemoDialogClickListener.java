/*
 * Handles choices in a memo dialog list: item 0 calls copyEditText on the memo, and any other
 * index does nothing.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class MemoDialogClickListener implements DialogInterface.OnClickListener {

    final lo_memo memo;

    MemoDialogClickListener(lo_memo lomemo) {
        memo = lomemo;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
        case 0:
            memo.copyEditText();
            break;
        }
    }
}
