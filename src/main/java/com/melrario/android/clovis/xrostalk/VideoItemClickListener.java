package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.xmpp.query.FileEntry;

class VideoItemClickListener implements AdapterView.OnItemClickListener
{
	final FileHistoryPagerAdapter pagerAdapter;

	VideoItemClickListener(FileHistoryPagerAdapter adapter)
	{
		pagerAdapter = adapter;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// Rows must be FileEntry objects from the list's adapter.
		FileEntry entry = (FileEntry) ((Adapter) parent.getAdapter()).getItem(position);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(entry.getKind()), "video/*");
		pagerAdapter.history.startActivity(intent);
		pagerAdapter.history.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
