/*
 * Handles the keyboard action in the text prompt: it creates or renames a group according to the
 * dialog's mode, then clears and hides the prompt.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.widget.TextView;

class SetTextEditorListener implements TextView.OnEditorActionListener {

    final SetTextDialog2 dialog;

    SetTextEditorListener(SetTextDialog2 paramSetPasswordDialog) {
        this.dialog = paramSetPasswordDialog;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE; other actions are ignored.
        if (paramInt == 6) {
            String str = this.dialog.input.getText().toString();
            // Empty input leaves the dialog open and does nothing.
            if (str.length() > 0) {
            	if (this.dialog.mode == 1) {
           			this.dialog.applyInput(str);
            	} else if (this.dialog.mode == 2) {
            		UCService.presenceStore.renameGroup(
            				this.dialog.favorites.groupPopupDialog.selectedGroup.title, str);
            	}
                this.dialog.input.setText("");
                this.dialog.favorites.setTextDialog.hide();
            }
        }
        // Returning false lets the default editor action handling run as well.
        return false;
    }
}
