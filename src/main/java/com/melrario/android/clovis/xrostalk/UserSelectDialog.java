/*
 * Dialog listing the entries of the comma-separated lo_memo.memberNames, with an OK button wired
 * to UserSelectOkListener.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class UserSelectDialog extends Dialog {

    ListView userList;
    RosterGroupAdapter adapter;
    final lo_memo memo;

    public UserSelectDialog(lo_memo lomemo, Context context, int i) {
        super(context, i);
        memo = lomemo;

        setContentView(R.layout.dialog_select_user);
        ((Button) findViewById(R.id.dialog_select_ok)).setOnClickListener(new UserSelectOkListener(this));
    }

    /**
     * Builds a fresh adapter on each call. An empty memberNames gives one empty entry, because
     * split returns a single empty string.
     */
    void loadUsers() {

        ArrayList arraylist = new ArrayList();

        String as[] = lo_memo.memberNames.split(",");
        for (int i = 0; i < as.length; i++)
            arraylist.add(as[i]);
        userList = (ListView) findViewById(R.id.dialog_select_user_list);
        
        adapter = new RosterGroupAdapter(userList.getContext(), arraylist);
        userList.setAdapter(adapter);
    }
}
