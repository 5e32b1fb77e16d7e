/*
 * Handles touches on a file attachment view; on finger-up it acts on the view's String tag. A
 * read-only memo shows that file in the options dialog. Otherwise it looks up the local path and
 * opens it with FileUtils.openFile, toasting a message for result codes 0, 2, 3 and 4.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.melrario.android.common.FileUtils;

class FileClickListener implements android.view.View.OnTouchListener {

    final lo_memo memo;

    FileClickListener(lo_memo lomemo) {
        memo = lomemo;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        // Action 1 is MotionEvent.ACTION_UP, so taps act on release. Returning false leaves the
        // event to other handlers.
        switch (motionevent.getAction()) {
        default:
            break;

        case 1:
            if (memo.readOnly) {
                memo.optionsDialog.showFile((String) view.getTag());
                memo.optionsDialog.show();
            } else {
                String s = memo.findAttachmentByTag((String) view.getTag());

                // An empty lookup result opens nothing and shows no toast.
                if (s.length() > 0) {
                    switch (FileUtils.openFile(memo, s)) {
                    case 2:
                        // Duration 0 is Toast.LENGTH_SHORT; result 1 and unlisted codes show
                        // nothing.
                        Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg260), 0).show();
                        break;

                    case 3:
                        Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg250), 0).show();
                        break;

                    case 0:
                        Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg259), 0).show();
                        break;

                    case 4:
                        Toast.makeText(memo, memo.getResources().getString(R.string.tong_msg261), 0).show();
                        break;

                    case 1:
                    default:
                        break;

                    }
                }
            }
            break;
        }
        return false;
    }
}
