/*
 * Handles the clipboard dialog from MessageClipboardLongClickListener. Index 0 copies through the
 * adapter's copyText. Index 1 calls deleteMeText with the captured view, context and cursor. Any
 * other index does nothing.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

class MessageClipboardDialogClickListener implements DialogInterface.OnClickListener {
	
	final MessageClipboardLongClickListener parent;
	private final View view;
	private final Context context;
	private final Cursor cursor;
	
	MessageClipboardDialogClickListener(final MessageClipboardLongClickListener parent,final View view,final Context context,final Cursor cursor){
		this.parent = parent;		
		this.view = view;
		this.context = context;
		this.cursor = cursor;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
	        case 0:
	        	// copyText gets no arguments here. The long-click listener stores the pressed
	        	// TextView, cursor and context on the host before this dialog opens.
	        	parent.host.copyText();
	            break;
	        case 1:
	        	parent.host.deleteMeText(view,context,cursor);
	            break;
	        default:
	            break;
		}		
	}
}
