/*
 * A dialog with OK and cancel buttons for moving a contact between groups. Both buttons hide it
 * through favorites.moveGroupDialog, and OK calls confirmMove first.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 그룹 이동 다이얼로그.
 *
 */
public class MoveGroupDialog extends Dialog implements View.OnClickListener {

    final lo_favorites favorites;

    ListItem selectedPerson = null;

    public MoveGroupDialog(lo_favorites paramService,
                               Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        favorites = paramService;
        setContentView(R.layout.dialog_move_group);
        findViewById(R.id.dialog_move_group_bt_ok).setOnClickListener(this);
        findViewById(R.id.dialog_move_group_bt_cancel).setOnClickListener(this);
    }

    void confirmMove() {
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
        case R.id.dialog_move_group_bt_ok:
            confirmMove();
            // hide keeps the instance that FavoritesPagerAdapter created, so it can be shown
            // again.
            favorites.moveGroupDialog.hide();
            break;
        case R.id.dialog_move_group_bt_cancel:
            favorites.moveGroupDialog.hide();
            break;
        }
    }
}
