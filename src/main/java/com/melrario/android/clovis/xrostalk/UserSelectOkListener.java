/*
 * OK button handler for UserSelectDialog: asks the owning memo to update its To list, then hides
 * the dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class UserSelectOkListener implements android.view.View.OnClickListener {

    final UserSelectDialog dialog;

    UserSelectOkListener(UserSelectDialog userselectdialog) {
        dialog = userselectdialog;
    }

    public void onClick(View view) {
        dialog.memo.updateToList();
        dialog.hide();
    }
}
