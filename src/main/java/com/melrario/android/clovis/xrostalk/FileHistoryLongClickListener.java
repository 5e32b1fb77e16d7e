package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

class FileHistoryLongClickListener implements View.OnLongClickListener{
    final ChatMessageAdapter owner;
    private final View view;
    private final Context context;
    private final Cursor cursor;

    FileHistoryLongClickListener(ChatMessageAdapter owner, View view, Context context, Cursor cursor) {
        this.owner = owner;
        this.view = view;
        this.context = context;
        this.cursor = cursor;
    }

    @Override
    public boolean onLongClick(View view) {
        // Offers the copy_del_items list; the choice goes to FileHistoryClickListener with the
        // captured view, context and cursor. Returning true consumes the long click, so no click
        // follows.
        new AlertDialog.Builder(owner.appContext)
                .setItems(R.array.copy_del_items, new FileHistoryClickListener(this, this.view, this.context, this.cursor))
                .show();
        return true;
    }
}
