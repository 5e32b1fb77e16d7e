/*
 * Dialog with a multiple-choice list of group names taken from UCService.presenceStore. OK passes
 * the detail screen's contactJid and the checked group names to UCService.sendToRoom. Both OK and
 * Cancel then hide activity.photoDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

public class SelectGroupDialog2 extends Dialog implements View.OnClickListener {
    final lo_person_detail activity;

    public SelectGroupDialog2(lo_person_detail activity, Context context, int Theme_translucent_NoTitleBar) {
        super(context, Theme_translucent_NoTitleBar);
        this.activity = activity;
        setContentView(R.layout.dialog_select_group);
        ListView list2 = (ListView) findViewById(R.id.dialog_select_group_list);
        // Choice mode 2 is multiple choice, which getCheckedItemPositions in submitSelection
        // relies on.
        list2.setChoiceMode(2);
        list2.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_multiple_choice,
                UCService.presenceStore.getGroupNames()));
        findViewById(R.id.dialog_select_group_bt_ok).setOnClickListener(this);
        findViewById(R.id.dialog_select_group_bt_cancel).setOnClickListener(this);
    }

    void submitSelection() {
        ListView list = (ListView) findViewById(R.id.dialog_select_group_list);
        SparseBooleanArray flags = list.getCheckedItemPositions();
        // flags.size() counts every recorded position, including ones toggled back off, so it is
        // an upper bound on the checked count. targets is therefore trimmed to cnt before sending.
        // For example, checking rows 0 and 2 and then unchecking 0 gives size 2 and cnt 1.
        String[] targets = new String[flags.size()];
        int cnt = 0;
        // Positions are walked in adapter order, so the sent names keep the list's order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (flags.get(i)) {
                targets[cnt] = (String) list.getAdapter().getItem(i);
                cnt++;
            }
        }
        UCService.sendToRoom(this.activity.contactJid, Arrays.copyOf(targets, cnt));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_select_group_bt_cancel:
                this.activity.photoDialog.hide();
                return;
            case R.id.dialog_select_group_bt_ok:
                submitSelection();
                this.activity.photoDialog.hide();
                return;
            default:
                return;
        }
    }
}
