/*
 * Supplies the two file-history pages to a ViewPager, inflating each layout on demand and wiring
 * its list into the owning lo_filehistory. Creating a page stores the ListView found by the
 * "mainlist" tag on the history and sets its adapter and item click listener. The listeners
 * receive this adapter so they can reach the history again.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

/**
 * File history pages (images, videos) for the ViewPager.
 */
class FileHistoryPagerAdapter extends PagerAdapter
{
	private LayoutInflater inflater;
	final lo_filehistory history;

	public FileHistoryPagerAdapter(lo_filehistory filehistory, Context context)
	{
		history = filehistory;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		View view = null;
		// getCount of 2 keeps position at 0 or 1, so view is always set before addView.
		if (position == 0)
		{
			view = createImageView();
		} else if (position == 1)
		{
			view = createVideoView();
		}
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		// Each page's key object is its own view, so identity comparison is enough.
		return arg0 == arg1;

	}

	View createImageView()
	{
		View view = inflater.inflate(R.layout.lo_filehistory_image, null);
		history.imageListView = (ListView) view.findViewWithTag("mainlist");
		history.imageListView.setAdapter(history.imageAdapter);
		history.imageListView.setOnItemClickListener(new ImageItemClickListener(this));
		return view;
	}

	View createVideoView()
	{
		View view = inflater.inflate(R.layout.lo_filehistory_video, null);
		history.videoListView = (ListView) view.findViewWithTag("mainlist");
		history.videoListView.setAdapter(history.videoAdapter);
		history.videoListView.setOnItemClickListener(new VideoItemClickListener(this));
		return view;
	}
}
