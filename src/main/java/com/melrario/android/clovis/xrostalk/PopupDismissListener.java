/*
 * Dismiss listener tied to a memo screen; its onDismiss does nothing when the popup closes.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final lo_memo memo;

    PopupDismissListener(lo_memo lomemo) {
        memo = lomemo;
    }

    public void onDismiss() {
    }
}
