/*
 * Carries out the rename or copy chosen in SetTextDialog3 when the keyboard's done action fires,
 * using the typed name. It then reports the FileUtils result code with a toast.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.android.common.FileUtils;

class SetTextEditorActionListener2 implements TextView.OnEditorActionListener {
    final SetTextDialog3 dialog;
    SetTextEditorActionListener2(SetTextDialog3 dialog){
        this.dialog = dialog;
    }
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other editor actions are ignored, and an empty name also does nothing.
		if(actionId == EditorInfo.IME_ACTION_DONE){
			String text = dialog.input.getText().toString();
			int result;
			if(text.length()>0){
				if(dialog.mode == 1) {
					// renameFile returns a code. Each of 0 to 3 has its own message, and only 1
					// also reloads the current directory.
					result = FileUtils.renameFile(dialog.targetPath, text);
					switch(result) {
						case 0 :
							Toast.makeText(dialog.outer, dialog.outer.getResources().getString(R.string.tong_msg247), Toast.LENGTH_SHORT).show();
							// Every handled code hides the viewer's actionDialog, not this dialog.
							dialog.outer.actionDialog.hide();	
							break;
						case 1 :
							// Reload, then notify, so the list shows the renamed entry.
							dialog.outer.loadDirectory(dialog.outer.currentPath);
							dialog.outer.adapter.notifyDataSetChanged();
							Toast.makeText(dialog.outer, dialog.outer.getResources().getString(R.string.tong_msg248), Toast.LENGTH_SHORT).show();
							dialog.outer.actionDialog.hide();
							break;
						case 2 :
							Toast.makeText(dialog.outer, dialog.outer.getResources().getString(R.string.tong_msg249), Toast.LENGTH_SHORT).show();;
							dialog.outer.actionDialog.hide();
							break;
						case 3 :
							Toast.makeText(dialog.outer, dialog.outer.getResources().getString(R.string.tong_msg250), Toast.LENGTH_SHORT).show();
							dialog.outer.actionDialog.hide();
							break;
					} 
				}
				else if(dialog.mode == 2){
					// copyFile uses the same 0 to 3 codes. Code 1 again reloads the listing, and
					// codes 2 and 3 reuse the rename messages.
					result = FileUtils.copyFile(dialog.targetPath, text);
					switch(result) {
						case 0 :
							Toast.makeText(dialog.outer, dialog.outer.getResources().getString(R.string.tong_msg251), Toast.LENGTH_SHORT).show();
							dialog.outer.actionDialog.hide();	
							break;
						case 1 :
							dialog.outer.loadDirectory(dialog.outer.currentPath);
							dialog.outer.adapter.notifyDataSetChanged();
							Toast.makeText(dialog.outer, dialog.outer.getResources().getString(R.string.tong_msg252), Toast.LENGTH_SHORT).show();
							dialog.outer.actionDialog.hide();	
							break;
						case 2 :
							Toast.makeText(dialog.outer, dialog.outer.getResources().getString(R.string.tong_msg249), Toast.LENGTH_SHORT).show();
							dialog.outer.actionDialog.hide();
							break;
						case 3 :
							Toast.makeText(dialog.outer, dialog.outer.getResources().getString(R.string.tong_msg250), Toast.LENGTH_SHORT).show();
							dialog.outer.actionDialog.hide();
							break;
					} 
				}
				// The field is cleared after any non-empty attempt, including codes outside 0 to
				// 3, which show nothing.
				dialog.input.setText("");
			}
		}
		// Returning false leaves the done action to the default handler as well.
		return false;
	}
}
