/*
 * Dialog that collects an account, a password and an optional company code. It wires
 * CertificationClickListener to the OK button and CertificationFocusListener to the account field.
 * The company code field is shown only when UCService.companyCodeEnabled is set, and that
 * visibility decides how the click listener builds the login id.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CertificationDialog extends Dialog {
	
	final MainActivity activity;
	
	public CertificationDialog(MainActivity activity, Context context, int theme) {
		super(context, theme);
			
		this.activity = activity;
		
		setContentView(R.layout.dialog_certification_password);
		
		Button login_login = (Button)findViewById(R.id.dialog_certi_pwd_bt_ok);
		EditText userAccount = (EditText)findViewById(R.id.dialog_cert_pwd_et_account);
		EditText userPassword = (EditText)findViewById(R.id.dialog_cert_pwd_et_password);
		EditText companycode = (EditText)findViewById(R.id.dialog_cert_pwd_et_companycode);
		
		userPassword.setVisibility(View.VISIBLE);
		
		if(UCService.companyCodeEnabled) {
			companycode.setVisibility(View.VISIBLE);
		} else {
			companycode.setVisibility(View.GONE);
		}
		
		login_login.setOnClickListener(new CertificationClickListener(this, userAccount, userPassword, companycode));
		userAccount.setOnFocusChangeListener(new CertificationFocusListener(this));
	}
	
	void showMessage(String message) {
		// An empty message leaves the previous text in place.
		if(message.length() > 0) {
			TextView tv = (TextView) findViewById(R.id.dialog_certi_pwd_vt_message);
			tv.setText(message);
		}
	}
	
	@Override
	public void cancel() {
		activity.finish();
		super.cancel();
	}
}
