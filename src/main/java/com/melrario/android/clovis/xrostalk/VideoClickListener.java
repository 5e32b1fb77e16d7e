package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class VideoClickListener implements android.view.View.OnTouchListener {

    final lo_memo memo;

    VideoClickListener(lo_memo lomemo) {
        memo = lomemo;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        default:
            break;

        case 1:
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse((String) view.getTag()), "video/*");
            view.getContext().startActivity(intent);
            break;
        }
        return false;
    }
}
