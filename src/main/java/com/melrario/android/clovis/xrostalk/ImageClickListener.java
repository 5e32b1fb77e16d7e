/*
 * On finger-up over an image view, opens lo_image_viewer with the view's String tag as the weburl
 * extra.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class ImageClickListener implements android.view.View.OnTouchListener {

    final lo_memo memo;

    ImageClickListener(lo_memo lomemo) {
        memo = lomemo;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        default:
            break;

        case 1:
            Intent intent1 = new Intent(view.getContext(), lo_image_viewer.class);
            intent1.putExtra("weburl", (String) view.getTag());
            view.getContext().startActivity(intent1);
            break;
        }
        // Returns false so the touch is not consumed and other listeners still receive it.
        return false;
    }
}
