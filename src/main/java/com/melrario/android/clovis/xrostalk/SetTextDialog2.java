/*
 * A single-line text prompt shared by the favorites screen. showPrompt sets the mode and message
 * and clears the field. When the Done action fires, SetTextEditorListener reads input and either
 * creates a group (mode 1) or renames the group popup's selected group (mode 2).
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 이름을 지정할수 있는 단순 입력창 다이얼로그.
 *
 */
public class SetTextDialog2 extends Dialog {

    final lo_favorites favorites;

    /**
     * Stays -1 until showPrompt sets it.
     */
    int mode = -1;
    EditText input = null;

    public SetTextDialog2(lo_favorites paramService,
                              Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        this.favorites = paramService;
        setContentView(R.layout.dialog_set_text);
        this.input = (EditText) findViewById(R.id.dialog_set_et_text);
        this.input.setOnEditorActionListener(new SetTextEditorListener(this));
    }

    public void showPrompt(int paramInt, String paramString) {
        this.mode = paramInt;
        ((TextView) findViewById(R.id.dialog_setpassword_tv_message))
                .setText(paramString);
        ((EditText) findViewById(R.id.dialog_set_et_text)).setText("");
    }

    boolean applyInput(String paramString) {
        boolean isDone = true;
        // Only mode 1 does any work; every other mode returns true and changes nothing.
        switch (mode) {
        case 1:
            isDone = createGroup(paramString);
        default:
            break;
        }
        return isDone;
    }

    boolean createGroup(String paramString) {
        boolean bool = false;
        // The group reaches the server roster only if the presence store accepted it. Otherwise a
        // toast is shown and false is returned.
        if (UCService.presenceStore.addGroup(paramString)) {
            UCService.xmppConnection.getRoster().createGroup(paramString);
            this.favorites.favAdapter.notifyDataSetChanged();
            bool = true;
        } else {
            Toast.makeText(
                    this.favorites,
                    this.favorites.getResources().getString(
                            R.string.tong_group_msg3), Toast.LENGTH_SHORT)
                    .show();
        }
        return bool;
    }
}
