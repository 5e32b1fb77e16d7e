/*
 * Shows a bottom popup with rename and delete for the group stored by setGroup. Rename reuses the
 * shared SetTextDialog2 in mode 2, and its editor listener renames selectedGroup. Delete asks for
 * confirmation first, and DeleteGroupConfirmListener then removes the group.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 그룹 관련 작업을 선택할 수 있는 다이얼로그.
 *
 */
public class GroupPopupDialog extends Dialog implements View.OnClickListener {

    final lo_favorites favorites;

    /**
     * This is null until setGroup is called. Both actions read it, so it must be set before the
     * popup is shown.
     */
    ContactGroup selectedGroup = null;

    public GroupPopupDialog(lo_favorites paramService,
                                Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        favorites = paramService;
        setContentView(R.layout.dialog_mygroup_group_popup);
        findViewById(R.id.mygroup_group_popup_rename).setOnClickListener(this);
        findViewById(R.id.mygroup_group_popup_delete).setOnClickListener(this);
    }

    void setGroup(ContactGroup paramContactGroup) {
        selectedGroup = paramContactGroup;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
        case R.id.mygroup_group_popup_rename:
            // Mode 2 tells the editor listener to rename this popup's selected group rather than
            // create a new one.
            favorites.setTextDialog.showPrompt(2, favorites.getResources()
                    .getString(R.string.tong_group_msg7));
            favorites.setTextDialog.show();
            // The popup is hidden, not dismissed, so the rename listener can still read
            // selectedGroup from this instance.
            favorites.groupPopupDialog.hide();
            break;
        case R.id.mygroup_group_popup_delete:
            // The message puts the group's title before the confirmation text. OK removes the
            // group, while Cancel only dismisses the alert.
            new AlertDialog.Builder(favorites)
                    .setTitle(
                            favorites.getResources().getString(
                                    R.string.tong_delete))
                    .setMessage(
                            selectedGroup.title
                                    + " "
                                    + favorites
                                            .getResources()
                                            .getString(R.string.tong_group_msg4))
                    .setPositiveButton(
                            favorites.getResources().getString(R.string.tong_ok),
                            new DeleteGroupConfirmListener(this))
                    .setNegativeButton(
                            favorites.getResources().getString(R.string.tong_cancel),
                            new CancelDeleteGroupListener(this)).show();
            break;
        }
    }

}
