/*
 * Toggles a row's check box on each list tap and copies the new state into that row's TextFlag
 * item. This way the data item, not the view, keeps the choice.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;

class CheckItemClickListener implements AdapterView.OnItemClickListener {
    final lo_person_detail activity;

    CheckItemClickListener(lo_person_detail lo_person_detail) {
        this.activity = lo_person_detail;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
        CheckBox check = (CheckBox) view.findViewWithTag("check");
        // Rows with no view tagged check are ignored, and their flag is left unchanged.
        if (check != null) {
            TextFlag data = (TextFlag) ((Adapter) adapterView.getAdapter()).getItem(index);
            if (check.isChecked()) {
                check.setChecked(false);
                data.flag = false;
                return;
            }
            check.setChecked(true);
            data.flag = true;
        }
    }
}
