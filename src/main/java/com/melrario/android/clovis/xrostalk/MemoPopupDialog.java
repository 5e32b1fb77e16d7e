/*
 * Option popup for one memo, with View and Delete buttons that act on the item set through setItem
 * and then hide the owner's optionsDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class MemoPopupDialog extends Dialog implements View.OnClickListener {
	MemoItem item;
	final lo_record_memo owner;

	public MemoPopupDialog(lo_record_memo owner, Context context, int theme) {
		super(context, theme);
		this.owner = owner;
		setContentView(R.layout.dialog_record_memo_popup);
		findViewById(R.id.record_memo_popup_view).setOnClickListener(this);
		findViewById(R.id.record_memo_popup_delete).setOnClickListener(this);
	}

	/**
	 * Call this before showing the popup, because the buttons act on whatever item was set last,
	 * and on null if none was.
	 */
	void setItem(MemoItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_memo_popup_view:
			owner.openMemo(item);
			owner.optionsDialog.hide();
			break;
		case R.id.record_memo_popup_delete:
			owner.deleteMemo(item);
			owner.optionsDialog.hide();
			break;
		}
	}
}
