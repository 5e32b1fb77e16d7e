/*
 * Relays a what-0 message to showNotification, passing the title and message fields held by the
 * C2dm_Dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

class C2dmDialogHandler extends Handler
{
	final C2dm_Dialog dialog;

	C2dmDialogHandler(C2dm_Dialog dialog)
	{
		this.dialog = dialog;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			dialog.dialog.showNotification(dialog.mTitle, dialog.mMsg);
		}
	}
}
