/*
 * On click, passes the view's tag to memo.removeAttachment. The tag must be an Integer or the cast
 * fails.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ItemClickListener2 implements android.view.View.OnClickListener {

    final lo_memo memo;

    ItemClickListener2(lo_memo lomemo) {
        memo = lomemo;
    }

    public void onClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        memo.removeAttachment(i);
    }
}
