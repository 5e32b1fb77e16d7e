/*
 * Click handler that opens the chatting screen's attach dialog; that dialog must already exist
 * when the click arrives.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {

    final lo_chatting chattingScreen;

    ShowDialogClickListener (lo_chatting ps) {super (); chattingScreen = ps;}

	@Override
	public void onClick(View arg0) {
		chattingScreen.attachDialog.show ();	
	}
}
