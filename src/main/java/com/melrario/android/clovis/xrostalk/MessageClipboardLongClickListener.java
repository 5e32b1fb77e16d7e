/*
 * On a long press of a text message, stores the pressed TextView, the cursor and the context on
 * the shared adapter. It then opens the copy_del_clipboard_items dialog, handled by
 * MessageClipboardDialogClickListener.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

class MessageClipboardLongClickListener implements View.OnLongClickListener {
	private final Cursor cursor;
	private final Context context;
	private final View view;
	final ChatMessageAdapter host;
	
	MessageClipboardLongClickListener(final ChatMessageAdapter parent,final Cursor c,final Context context,final View v) {
		this.host = parent;
		this.cursor = c;
		this.context = context;
		this.view = v;
	}

	@Override
	public boolean onLongClick(final View v) {
		// The pressed view is cast to TextView, so this listener must sit on one. These host
		// fields are shared, so each long press overwrites the previous values.
		host.copyTextView = (TextView) v;
		host.dataCursor = cursor;
		host.appContext = context;
		new AlertDialog.Builder(host.appContext).setItems(R.array.copy_del_clipboard_items, new MessageClipboardDialogClickListener(MessageClipboardLongClickListener.this,view,context,cursor)).show();		
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
