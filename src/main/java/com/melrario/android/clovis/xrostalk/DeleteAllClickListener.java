/*
 * Asks for confirmation before acting on the whole call log: OK goes to DeleteConfirmListener,
 * which reloads the log, and Cancel goes to DeleteCancelListener, which only dismisses the dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.view.View;

class DeleteAllClickListener implements View.OnClickListener {

	final	lo_calllog callLog;
	DeleteAllClickListener (lo_calllog ps) { callLog = ps; }

	@Override
	public void onClick(View arg0) {
		// The call-log activity serves as the dialog's context, so the dialog belongs to that
		// screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(callLog);
		builder.setMessage (callLog.getResources().getString (R.string.calllog_delete_all))
		.setPositiveButton(callLog.getResources().getString (R.string.tong_ok), 
				new DeleteConfirmListener (this))
		.setNegativeButton(callLog.getResources().getString (R.string.tong_cancel), 				
						new DeleteCancelListener (this))	
		.show();					
	}
}
