/*
 * Delete-button handler for one row. With a single item left in the adapter it only shows a toast.
 * Otherwise it shows a toast and calls lo_memo.removeMember with the position captured when the
 * row was bound.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.Toast;

class RosterGroupDeleteListener implements View.OnClickListener {

	final RosterGroupAdapter adapter;
	private final int position;
	RosterGroupDeleteListener( RosterGroupAdapter adapter, int nPosition)
	{
		this.adapter = adapter;
		position = nPosition;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.getCount() == 1)
		{
			Toast.makeText(adapter.context, "한명이하삭제안됨", Toast.LENGTH_SHORT).show();
		} else
		{
			Toast.makeText(adapter.context, "삭제합니다.", Toast.LENGTH_SHORT).show();
			lo_memo.removeMember(position);
		}
	}
}
