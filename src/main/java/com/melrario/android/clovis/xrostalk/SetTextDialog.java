/*
 * Themed dialog with one text field, used for renaming a chat room; pressing Done in the field is
 * handled by SetTextEditorActionListener, which reaches the room screen through chatRoomScreen.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

public class SetTextDialog extends Dialog
{

	final lo_chatroom_info chatRoomScreen;
	EditText			textInput = null;

	public SetTextDialog (lo_chatroom_info ps, Context context, int theme)
	{
		super (context, theme);
		this.chatRoomScreen = ps;

		setContentView (R.layout.dialog_set_text);
		textInput = (EditText) this.findViewById (R.id.dialog_set_et_text);
		// The listener reads textInput, so the field is looked up right after setContentView and
		// before the listener is attached.
		textInput.setOnEditorActionListener (new SetTextEditorActionListener (this));
	}

	public void setMessage (String message, String text)
	{
		TextView tv = (TextView)findViewById (R.id.dialog_setpassword_tv_message);
		tv.setText (message);
	}
}
