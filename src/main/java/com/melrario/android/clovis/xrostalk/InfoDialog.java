/*
 * Dialog with a title, a message and an OK button whose behaviour depends on the action field,
 * which InfoClickListener reads at click time. Call setAction before the user presses OK, because
 * the default 0 reopens certification.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

public class InfoDialog extends Dialog {
	
	final MainActivity activity;
	int action = 0;
	
	public InfoDialog(MainActivity activity, Context context, int theme) {
		super(context, theme);
			
		this.activity = activity;
		setContentView(R.layout.dialog_info);
		
		Button info_ok = (Button)findViewById(R.id.dialog_info_bt_ok);
		info_ok.setOnClickListener(new InfoClickListener(this));
	}
	
	void setAction(int action) {
		this.action = action;
	}
	
	/**
	 * This String overload is chosen over Dialog's CharSequence setter for String arguments and
	 * writes to the layout's own title view.
	 */
	void setTitle(String title) {
		TextView tv = (TextView)findViewById(R.id.dialog_info_tv_title);
		tv.setText(title);
	}
	
	void setMessage(String message) {
		TextView tv = (TextView)findViewById(R.id.dialog_info_tv_message);
		tv.setText(message);
	}
}
