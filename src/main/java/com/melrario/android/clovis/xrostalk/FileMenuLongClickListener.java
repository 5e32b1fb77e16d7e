/*
 * On a long press of a file message, opens a list dialog from R.array.copy_del_items. The
 * selection goes to FileMenuDialogClickListener with the view, context and cursor held here.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

class FileMenuLongClickListener implements View.OnLongClickListener {

	private final View view;
	private final Context context;
	private final Cursor cursor;
	final ChatMessageAdapter host;
	
	FileMenuLongClickListener(final ChatMessageAdapter parent,final View view,final Context context,final Cursor cursor) {
		this.host = parent;
		this.view = view;
		this.context = context;
		this.cursor = cursor;
	}

	@Override
	public boolean onLongClick(final View v) {
		// The builder uses the adapter's current appContext, not the context stored in this
		// listener.
		new AlertDialog.Builder(host.appContext).setItems(R.array.copy_del_items, new FileMenuDialogClickListener(FileMenuLongClickListener.this,view,context,cursor)).show();		
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
