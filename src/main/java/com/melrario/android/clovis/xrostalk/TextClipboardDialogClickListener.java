/*
 * Handles the clipboard dialog opened by TextClipboardLongClickListener. It reaches the adapter
 * through parent.host and uses the view, context and cursor captured when the dialog was created.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

class TextClipboardDialogClickListener implements DialogInterface.OnClickListener {

	private final View view;
	private final Context context;
	private final Cursor cursor;
	final TextClipboardLongClickListener parent;
	
	TextClipboardDialogClickListener(final TextClipboardLongClickListener parent,final View view,final Context context,final Cursor cursor){	
		this.parent = parent;
		this.view = view;
		this.context = context;
		this.cursor = cursor;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Index 0 copies with copyText, using the TextView the long-click listener stored on the
		// host. Index 1 calls deleteOtherText. Other indexes do nothing.
		switch (which) {
	        case 0:
	        	parent.host.copyText();
	            break;
	        case 1:
	        	parent.host.deleteOtherText(view,context,cursor);
	            break;
	        default:
	            break;
		}		
	}
}
