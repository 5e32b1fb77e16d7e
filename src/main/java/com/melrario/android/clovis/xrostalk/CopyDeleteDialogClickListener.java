/*
 * Acts on a choice in the dialog opened by CopyDeleteLongClickListener2. It reaches the adapter
 * through the parent listener's host field and passes on the view, context and cursor that were
 * captured when the dialog was built.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

class CopyDeleteDialogClickListener implements DialogInterface.OnClickListener {
	
	private final View view;
	private final Context context;
	private final Cursor cursor;
	final CopyDeleteLongClickListener2 parent;
	
	CopyDeleteDialogClickListener(final CopyDeleteLongClickListener2 parent,final View view,final Context context,final Cursor cursor){	
		this.parent = parent;
		this.view = view;
		this.context = context;
		this.cursor = cursor;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only index 0 acts, deleting the image message with deleteMeImage. Any other index does
		// nothing.
		switch (which) {
        case 0:
        	parent.host.deleteMeImage(view,context,cursor);
            break;
        default:
            break;
        }			
	}
}
