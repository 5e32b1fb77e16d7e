/*
 * Opens lo_image_viewer for a tapped row of the image history list, passing the entry's getKind
 * value as the weburl extra and sliding the new screen in from the right.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.xmpp.query.FileEntry;

class ImageItemClickListener implements AdapterView.OnItemClickListener
{
	final FileHistoryPagerAdapter pagerAdapter;

	ImageItemClickListener(FileHistoryPagerAdapter adapter)
	{
		pagerAdapter = adapter;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// The item comes from the list's own adapter, so its rows must hold FileEntry objects.
		FileEntry entry = (FileEntry) ((Adapter) parent.getAdapter()).getItem(position);
		Intent intent = new Intent(pagerAdapter.history, lo_image_viewer.class);
		intent.putExtra("weburl", entry.getKind());
		pagerAdapter.history.startActivity(intent);
		pagerAdapter.history.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
