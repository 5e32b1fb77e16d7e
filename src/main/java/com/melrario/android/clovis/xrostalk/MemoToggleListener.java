/*
 * Shows the reserve date text while the toggle is on and hides it otherwise. INVISIBLE keeps its
 * space in the layout, so nothing around it shifts.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.CompoundButton;

class MemoToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final lo_memo memo;

    MemoToggleListener(lo_memo lomemo) {
        memo = lomemo;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) //On
            memo.reserveDateText.setVisibility(View.VISIBLE);
        else //Off
            memo.reserveDateText.setVisibility(View.INVISIBLE);
    }
}
