/*
 * A dialog with one text field for lo_file_explorer_view. prepare sets the mode, title and target
 * path and clears the field. SetTextEditorActionListener2 then carries out the action when the
 * user presses done.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Dialog that asks for a new file name to rename or copy a file to.
 *
 */

 public class SetTextDialog3 extends Dialog {
    String targetPath;
    final lo_file_explorer_view outer;
    EditText input = null;
    /**
     * Stays -1 until prepare runs; the listener acts only on 1 (rename) and 2 (copy).
     */
    int mode = -1;
    public SetTextDialog3(lo_file_explorer_view outer,Context context, int theme) {
        super(context,theme);
        this.outer = outer;
        setContentView(R.layout.dialog_set_text);
        
        input = (EditText)findViewById(R.id.dialog_set_et_text);
        // 입력
        input.setOnEditorActionListener(new SetTextEditorActionListener2(this));
    }

    /**
     * Call this before show. Otherwise the listener sees mode -1 and does nothing but clear the
     * field.
     */
    public void prepare(int mode, String title, String targetPath) {
    	this.mode = mode;
        this.targetPath = targetPath;
    	((TextView)findViewById(R.id.dialog_setpassword_tv_message)).setText(title);
    	((EditText)findViewById(R.id.dialog_set_et_text)).setText("");
    }
}
