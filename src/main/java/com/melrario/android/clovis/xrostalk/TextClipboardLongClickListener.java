/*
 * On a long press of a text message, puts the pressed TextView, cursor and context on the shared
 * adapter. It then opens the copy_del_clipboard_items dialog, with choices routed to
 * TextClipboardDialogClickListener.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

class TextClipboardLongClickListener implements View.OnLongClickListener {

	private final Cursor cursor;
	private final Context context;
	private final View view;
	final ChatMessageAdapter host;
	
	TextClipboardLongClickListener(final ChatMessageAdapter parent,final Cursor cursor,final Context context,final View view) {
		this.host = parent;
		this.cursor = cursor;
		this.context = context;
		this.view = view;
	}

	@Override
	public boolean onLongClick(final View v) {
		// These host fields are shared across listeners, so the latest long press wins. The cast
		// requires the pressed view to be a TextView.
		host.copyTextView = (TextView) v;
		host.dataCursor = cursor;
		host.appContext = context;
		new AlertDialog.Builder(host.appContext).setItems(R.array.copy_del_clipboard_items, new TextClipboardDialogClickListener(TextClipboardLongClickListener.this,view,context,cursor)).show();		
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
