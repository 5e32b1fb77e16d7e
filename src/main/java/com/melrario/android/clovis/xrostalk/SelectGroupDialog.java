/*
 * A multiple-choice dialog listing the presence store's group names, which are read once when the
 * dialog is built. OK gathers the checked names into an array in list order and hides the dialog.
 * Cancel only hides it.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 그룹 선택 다이얼로그.
 *
 */
public class SelectGroupDialog extends Dialog implements View.OnClickListener {

    final lo_favorites favorites;

    public SelectGroupDialog(lo_favorites paramService,
                              Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        favorites = paramService;
        setContentView(R.layout.dialog_select_group);
        ListView localList = (ListView) findViewById(R.id.dialog_select_group_list);
        // Multiple-choice mode lets the list keep track of several checked rows for
        // collectCheckedItems.
        localList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayAdapter<String> localAdapter = new ArrayAdapter<String>(
                paramService,
                android.R.layout.simple_list_item_multiple_choice,
                UCService.presenceStore.getGroupNames());
        localList.setAdapter(localAdapter);
        findViewById(R.id.dialog_select_group_bt_ok).setOnClickListener(this);
        findViewById(R.id.dialog_select_group_bt_cancel).setOnClickListener(this);
    }

    void collectCheckedItems() {
        ListView list = (ListView) findViewById(R.id.dialog_select_group_list);
        SparseBooleanArray positions = list.getCheckedItemPositions();
        // The array is sized by the entries in positions, which can include rows unchecked again
        // and stored as false, so later slots may stay null. For example, checking rows 0 and 2
        // and then unchecking row 2 gives size 2 but fills only titles[0].
        String[] titles = new String[positions.size()];
        int index = 0;
        // Walks every adapter row and copies each checked row's text in order; with rows 0 and 2
        // checked, titles holds row 0 then row 2.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (positions.get(i)) {
                titles[index] = (String) list.getAdapter().getItem(i);
                index++;
            }
        }
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
        case R.id.dialog_select_group_bt_ok:
            collectCheckedItems();
            favorites.selectGroupDialog.hide();
            break;
        case R.id.dialog_select_group_bt_cancel:
            favorites.selectGroupDialog.hide();
            break;
        }
    }
}
