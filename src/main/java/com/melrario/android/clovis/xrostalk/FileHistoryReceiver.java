/*
 * Reacts to the file-list request broadcasts for lo_filehistory. Success splits the received list
 * by type, failure cancels the progress dialog, and any other action is ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FileHistoryReceiver extends BroadcastReceiver
{
	final lo_filehistory history;

	FileHistoryReceiver(lo_filehistory history)
	{
		this.history = history;
	}

	public void onReceive(Context ctx, Intent intent)
	{
		if (intent.getAction().equals("com.melrario.android.clovis.action.GET_FILELIST_MESSAGE_SUCCESS"))
		{
			history.splitByType();
		} else if (intent.getAction().equals("com.melrario.android.clovis.action.GET_FILELIST_MESSAGE_FAILED"))
		{
			history.progressDialog.cancel();
		}

	}

}
