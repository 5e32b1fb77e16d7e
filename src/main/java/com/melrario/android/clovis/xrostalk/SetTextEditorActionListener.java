/*
 * On the keyboard's Done action, renames the chat room to the typed text, updates the shown name,
 * sends the alias to the service, then clears the field and hides the rename dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SetTextEditorActionListener implements TextView.OnEditorActionListener
{
	final SetTextDialog dialog;

	SetTextEditorActionListener (SetTextDialog ps)
	{
		super();
		this.dialog = ps;
	}

	@Override
	public boolean onEditorAction (TextView arg0, int arg1, KeyEvent arg2)
	{

		if (arg1 == EditorInfo.IME_ACTION_DONE)
		{
			String cInfo = dialog.textInput.getText().toString ();
			// Empty input is ignored and the dialog stays open.
			if (cInfo.length () > 0)
			{
				dialog.chatRoomScreen.roomName = cInfo;
				dialog.chatRoomScreen.roomNameView.setText (dialog.chatRoomScreen.roomName);

				UCService.sendRoomAlias (dialog.chatRoomScreen.roomId, cInfo);
				dialog.textInput.setText ("");
				dialog.chatRoomScreen.renameDialog.hide ();


			}
		}
		// Returning false means the event is not consumed, so the default editor handling still
		// runs.
		return false;

	}
}
