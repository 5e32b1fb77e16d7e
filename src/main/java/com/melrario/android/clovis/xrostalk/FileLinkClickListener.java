package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class FileLinkClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;

    FileLinkClickListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Does nothing without an open chatScreen. The parent must be a LinearLayout holding the
        // filename, filesize and fileurl views, whose texts go to showMessageDialog.
        if (UCService.chatScreen != null) {
            LinearLayout layout = (LinearLayout)view.getParent();
            TextView filename = (TextView)layout.findViewWithTag("ll_other_file_filename");
            TextView filesize = (TextView)layout.findViewWithTag("ll_other_file_filesize");
            TextView fileurl = (TextView)layout.findViewWithTag("ll_other_file_fileurl");
            UCService.chatScreen.showMessageDialog(filename.getText().toString(), filesize.getText().toString(), fileurl.getText().toString());
        }
    }
}
