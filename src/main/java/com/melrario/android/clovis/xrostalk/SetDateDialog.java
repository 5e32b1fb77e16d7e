/*
 * Dialog holding a date picker and a time picker for choosing a reservation time; its send button
 * hands the dialog to SetDateClickListener, which reads both pickers through the fields kept here.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

public class SetDateDialog extends Dialog {
    final lo_memo memo;
    DatePicker datePicker = null;
    TimePicker timePicker = null;
    
    public SetDateDialog(lo_memo memo,  Context context, int theme) {
        super(context, theme);
        this.memo = memo;
       
        this.setContentView(R.layout.dialog_set_date);
        datePicker = (DatePicker)findViewById(R.id.dialog_set_date_dp);
        timePicker = (TimePicker)findViewById(R.id.dialog_set_date_tp);
        Button _Button =  (Button)findViewById(R.id.dialog_set_date_bt_send);
        _Button.setOnClickListener(new SetDateClickListener(this));
    }
}
