/*
 * On confirm, joins the checked entries of a check list into a comma-separated member string and
 * stores it for the named group in UCService.presenceStore. If nothing is checked, a toast is
 * shown instead and the group is left unchanged.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.widget.Toast;

class GroupSelectionConfirmListener implements DialogInterface.OnClickListener {
    final lo_person_detail activity;
    private final CheckListAdapter adapter;
    private final String groupName;

    GroupSelectionConfirmListener(lo_person_detail lo_person_detail, CheckListAdapter adapter2, String groupName2) {
        this.activity = lo_person_detail;
        this.adapter = adapter2;
        this.groupName = groupName2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        String members = "";
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (((TextFlag) this.adapter.getItem(i)).flag) {
                // A comma goes before every entry except the first, so checking A and B gives A,B.
                if (members.length() > 0) {
                    members = String.valueOf(members) + ",";
                }
                // An entry whose text equals the tong_msg80 string is stored as UCService.myUserId
                // instead of its display text.
                if (((TextFlag) this.adapter.getItem(i)).text.equals(this.activity.getResources().getString(R.string.tong_msg80))) {
                    members = String.valueOf(members) + UCService.myUserId;
                } else {
                    members = String.valueOf(members) + ((TextFlag) this.adapter.getItem(i)).text;
                }
            }
        }
        if (members.length() <= 0) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.tong_msg201), 0).show();
        } else {
            UCService.presenceStore.setGroupMembers(this.groupName, members);
        }
    }
}
