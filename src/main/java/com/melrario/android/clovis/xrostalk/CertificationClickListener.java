/*
 * Handles the OK button of the certification dialog. It checks the account and password fields,
 * and the company code field when it is shown, then builds a login id and stores the credentials.
 * It then asks MainActivity for server info from up to three URLs in turn, and the first success
 * ends the chain. On success the background image is prepared, the active server ip and port go to
 * the service as message 103, and a reconnect Timer is created if there is none. If all three
 * fail, message 2 is sent to the UI handler.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import java.util.Timer;

class CertificationClickListener implements View.OnClickListener {
	
	final CertificationDialog dialog;
	private final EditText userAccount;
	private final EditText userPassword;
	private final EditText companyCode;
	
	CertificationClickListener(CertificationDialog dialog, EditText userAccount, EditText pwd, EditText comCode) {
		this.dialog = dialog;
		this.userAccount = userAccount;
		this.userPassword = pwd;
		this.companyCode = comCode;
	}

	@Override
	public void onClick(View v) {
		// An empty account or password makes the click a no-op, so nothing is stored or sent.
		if(userAccount.getText().toString().length() > 0 && userPassword.getText().toString().length() > 0) {
			// A visible company code field must be filled in, and its text becomes both the id
			// suffix and the server URL. Only the account is lowercased: account Kim with code
			// acme gives loginId kim.acme.
			if(companyCode.getVisibility() == View.VISIBLE) {
				if(companyCode.getText().toString().length() <= 0) {
					return;
				} else {
					dialog.activity.loginId = userAccount.getText().toString().toLowerCase() + "."+ companyCode.getText().toString();
					dialog.activity.pendingServerUrl = companyCode.getText().toString();
				}
			} else {
				// When the field is hidden, UCService.dataWrap takes the place of the company
				// code.
				dialog.activity.loginId = userAccount.getText().toString().toLowerCase() + "."+ UCService.dataWrap;
				dialog.activity.pendingServerUrl = UCService.dataWrap;
			}
			
			dialog.activity.loginPassword = userPassword.getText().toString();
			
			// Credentials are written to prefs only when getKavValue is "2" and digestC is
			// non-empty. Otherwise they are held in UCService.myId and statusText.
			if( dialog.activity.prefs.getKavValue().equals("2") && UCService.digestC.length() > 0 ) {
				dialog.activity.prefs.setAccount( dialog.activity.loginId);
				dialog.activity.prefs.setPsd( dialog.activity.loginPassword);
			} else {
				UCService.myId = dialog.activity.loginId;
				UCService.statusText = dialog.activity.loginPassword;
			}
			
			dialog.activity.progressText.setText( dialog.activity.getResources().getString(R.string.request_identification_number));
			dialog.activity.messageDialog.hide();
			
			dialog.activity.prefs.setCompanyCode(dialog.activity.pendingServerUrl);
			UCService.myMobile = "";
			
			// The URLs are tried in the order proConUrl2, proConUrl1, proConUrl3. Because of the
			// else-if chain, a later URL is only contacted after every earlier one has returned
			// false.
			if(dialog.activity.requestServerInfo( dialog.activity.pendingServerUrl, UCService.proConUrl2) == true) {

				if( dialog.activity.ensureBackgroundImage() ) {
					dialog.activity.loadBackgroundImage();
				}

				Bundle props = new Bundle();
				props.putString("ip", dialog.activity.prefs.getActiveServerIp());
				props.putInt("port", dialog.activity.prefs.getActiveServerPort());
				dialog.activity.sendMessageToService(103, 0, 0, props);

				// The timer is created only when absent, so repeated clicks do not replace a timer
				// that is already set.
				if( dialog.activity.reconnectTimer == null) {
					dialog.activity.reconnectTimer = new Timer();
				}
			}
			else if(dialog.activity.requestServerInfo( dialog.activity.pendingServerUrl, UCService.proConUrl1) == true) {

				if( dialog.activity.ensureBackgroundImage() ) {
					dialog.activity.loadBackgroundImage();
				}

				Bundle props = new Bundle();
				props.putString("ip",  dialog.activity.prefs.getActiveServerIp());
				props.putInt("port",  dialog.activity.prefs.getActiveServerPort());			
				dialog.activity.sendMessageToService(103, 0, 0, props);

				if( dialog.activity.reconnectTimer == null) {
					dialog.activity.reconnectTimer = new Timer();
				}
			}
			else if(dialog.activity.requestServerInfo( dialog.activity.pendingServerUrl, UCService.proConUrl3) == true) {

				if( dialog.activity.ensureBackgroundImage() ) {
					dialog.activity.loadBackgroundImage();
				}

				Bundle props = new Bundle();
				props.putString("ip",  dialog.activity.prefs.getActiveServerIp());
				props.putInt("port",  dialog.activity.prefs.getActiveServerPort());			
				dialog.activity.sendMessageToService(103, 0, 0, props);

				if( dialog.activity.reconnectTimer == null) {
					dialog.activity.reconnectTimer = new Timer();
				}
			}
			else {
				dialog.activity.uiHandler.sendMessage(Message.obtain( dialog.activity.uiHandler, 2, ""));
			}
		}
	}
}
