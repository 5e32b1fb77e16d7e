/*
 * Turns the date and time picked in SetDateDialog into memo.reserveTime in epoch milliseconds and
 * shows the text in memo.reserveDateText, after hiding memo.dateDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

class SetDateClickListener implements View.OnClickListener {
	final SetDateDialog dialog;

	SetDateClickListener(SetDateDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View arg0) {
		dialog.memo.dateDialog.hide();
		try {
			// DatePicker months are zero-based, hence the +1.
			int month = dialog.datePicker.getMonth()+1;
			String rsrvDate = dialog.datePicker.getYear() + "-" + month + "-" + dialog.datePicker.getDayOfMonth() + " " + dialog.timePicker.getCurrentHour() + ":" + dialog.timePicker.getCurrentMinute();
			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm");
			// A parse failure is swallowed, leaving the previous reservation unchanged.
			Date date = sdf.parse(rsrvDate);
			dialog.memo.reserveTime = date.getTime();
			dialog.memo.reserveDateText.setText(rsrvDate);
		} catch(Exception e) {
		}
	}
}
