/*
 * Acts on the item picked in the dialog from ItemMenuLongClickListener. It uses the adapter
 * reached through parent.host and the view, context and cursor captured when the dialog was built.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

class ItemMenuDialogClickListener implements DialogInterface.OnClickListener {

	private final View view;
	private final Context context;
	private final Cursor cursor;
	final ItemMenuLongClickListener parent;
	
	ItemMenuDialogClickListener(final ItemMenuLongClickListener parent,final View view,final Context context,final Cursor cursor){	
		this.parent = parent;
		this.view = view;
		this.context = context;
		this.cursor = cursor;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Index 0 calls deleteMeRecord. Other indexes do nothing.
		switch (which) {
	        case 0:
	        	parent.host.deleteMeRecord(view,context,cursor);
	            break;
	        default:
	            break;
		}	
	}
}
