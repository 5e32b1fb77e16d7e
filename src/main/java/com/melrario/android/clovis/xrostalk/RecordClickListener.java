/*
 * Handles the choice made in the long-press item dialog for a voice record message, reaching the
 * chat adapter through the long-click listener that opened it.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

class RecordClickListener implements DialogInterface.OnClickListener {
    final RecordLongClickListener holder;
    private final View view;
    private final Context context;
    private final Cursor cursor;

    RecordClickListener(RecordLongClickListener holder, View view, Context context, Cursor cursor) {
        this.holder = holder;
        this.view = view;
        this.context = context;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only item 0 acts, deleting the record message with the view, context and cursor captured
        // at long-press time. Other items do nothing.
        switch (which) {
            case 0:
                holder.owner.deleteOtherRecord(this.view, this.context, this.cursor);
                break;
        }
    }
}
