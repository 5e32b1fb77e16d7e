/*
 * Opens a contact from a call log row, reading the views tagged jid and number from the clicked
 * view's parent LinearLayout. A JID longer than two characters opens the person detail screen for
 * accountName. Otherwise the row's number is passed to finishWithNumber.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ContactClickListener implements View.OnClickListener {
	
	final CallLogAdapter owner;
	private final String accountName;
	
	ContactClickListener(CallLogAdapter owner, String account) {
		this.owner = owner;
		this.accountName = account;
	}

	@Override
	public void onClick(View view) {
		LinearLayout parent = (LinearLayout) view.getParent();
		
		TextView textJID = (TextView) parent.findViewWithTag("jid");
		String cJID = textJID.getText().toString();
		TextView textNumber = (TextView) parent.findViewWithTag("number");
		String cNumber = textNumber.getText().toString();
		
		if (cJID.length() > 2) {
			if(UCService.callLogScreen != null) {
				UCService.callLogScreen.openPersonDetail( cJID, accountName);
			}
		} else {
			UCService.callLogScreen.finishWithNumber( cNumber);
		}
	}
}
