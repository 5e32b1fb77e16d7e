package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class MemoItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final lo_record_memo owner;

	MemoItemLongClickListener(lo_record_memo owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		MemoItem item = (MemoItem) ((Adapter) parent.getAdapter())
				.getItem(position);
		owner.showOptions(item);
		// Returning true consumes the long press, so no item click follows on
		// release.
		return true;
	}
}
