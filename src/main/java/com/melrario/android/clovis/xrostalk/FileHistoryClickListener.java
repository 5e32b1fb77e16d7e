/*
 * Handles the choice made in the long-press item dialog for a video message, reaching the chat
 * adapter through the long-click listener that opened the dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

class FileHistoryClickListener implements DialogInterface.OnClickListener {
    final FileHistoryLongClickListener holder;
    private final View view;
    private final Context context;
    private final Cursor cursor;

    FileHistoryClickListener(FileHistoryLongClickListener holder, View view, Context context, Cursor cursor) {
        this.holder = holder;
        this.view = view;
        this.context = context;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only item 0 acts, deleting the video message with the view, context and cursor captured
        // at long-press time. Other items do nothing.
        switch (which) {
            case 0:
                holder.owner.deleteOtherVideo(this.view, this.context, this.cursor);
                break;
        }
    }
}
