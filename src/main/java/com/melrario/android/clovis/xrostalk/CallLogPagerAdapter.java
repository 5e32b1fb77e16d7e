/*
 * Supplies the two pages of the call-log ViewPager, each a list of rows read from the content
 * provider's simple_calllog table, newest first. instantiateItem picks which list to build for a
 * position from the string tag on the matching radio button, so the tags on allRadio and
 * missedRadio decide what each page shows. Each page build writes its label, list and adapter back
 * into fields of the owning lo_calllog screen, so those fields point at the most recently built
 * page. Row taps go to listeners that return the tapped number to that screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

class CallLogPagerAdapter extends android.support.v4.view.PagerAdapter {

	final lo_calllog callLog;

	private LayoutInflater inflater;

	public CallLogPagerAdapter (lo_calllog ps, Context context)
	{
		super();
		this.callLog = ps;
		inflater = LayoutInflater.from (context);
	}

	@Override
	public int getCount ()
	{
		// The count is fixed at two pages: position 0 follows allRadio's tag and position 1
		// follows missedRadio's tag.
		return 2;
	}

	@Override
	public Object instantiateItem (View arg0, int arg1)
	{
		View v = null;
		// A tag of callog_missed builds the missed-calls list and a tag of callog_all builds the
		// full list, whichever radio it sits on.
		if (arg1 == 0)
		{
			if (callLog.allRadio.getTag().equals ("callog_missed"))
				v = missedCallPage ();
			else if (callLog.allRadio.getTag().equals ("callog_all"))
				v = allCallPage ();
		}
		else if (arg1 == 1)
		{
			if (callLog.missedRadio.getTag().equals ("callog_missed"))
				v = missedCallPage ();
			else if (callLog.missedRadio.getTag().equals ("callog_all"))
				v = allCallPage ();
		}
		((ViewPager) arg0).addView (v, 0);
		return v;

	}

	@Override
	public void restoreState (Parcelable arg0, ClassLoader arg1) { }

	@Override
	public void startUpdate (View arg0) { }

	@Override
	public void destroyItem (View arg0, int arg1, Object arg2)
	{
		((ViewPager) arg0).removeView ((View) arg2);
	}

	@Override
	public boolean isViewFromObject (View arg0, Object arg1) { return arg0 == arg1; }

	@Override
	public Parcelable saveState () { return null; }
	@Override
	public void finishUpdate (View arg0) { }


	//miss call
	public View missedCallPage ()
	{

		View v;
		v = inflater.inflate (R.layout.lo_callloggroup, null);
		// Both page builders store their header in allLabel, so that field holds the label of
		// whichever page was built last.
		callLog.allLabel = (TextView) v.findViewById (R.id.calllog_text);
		callLog.allLabel.setText ("  "+callLog.getResources().getString (R.string.calllog_missed));

		callLog.missedCallsList = (ListView) v.findViewById (R.id.calllog_mainlistview);

		Cursor cursor = callLog.getContentResolver ().query (
			 	Uri.parse ("content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog"),
			 	new String [] { "_id", "jid", "name", "number", "calltype", "date", "duration", "mobilenumberview"},
				"calltype=2",		
				null,
				"date DESC"
			);

		// The adapter is built on the query cursor with UCService.callLogScreen as its context, so
		// rows appear in the cursor's date-descending order.
		callLog.missedAdapter = new CallLogAdapter (UCService.callLogScreen, cursor);
		if (callLog.missedAdapter != null)
		{
			callLog.missedCallsList.setAdapter (callLog.missedAdapter);				
		}

		callLog.missedCallsList.setScrollingCacheEnabled (false);
		// Missed-call rows get MissedCallItemClickListener and all-call rows get
		// AllCallItemClickListener; both report the tapped number in the same way.
		callLog.missedCallsList.setOnItemClickListener (new MissedCallItemClickListener (this));

		return v;
	}



	//all call 
	public View allCallPage ()
	{
		View v;
		v = inflater.inflate (R.layout.lo_callloggroup, null);
		callLog.allLabel = (TextView) v.findViewById (R.id.calllog_text);
		callLog.allLabel.setText ("  "+callLog.getResources().getString (R.string.calllog_all));

		callLog.allCallsList = (ListView) v.findViewById (R.id.calllog_mainlistview);

		Cursor cursor = callLog.getContentResolver ().query (
		 	Uri.parse ("content://com.melrario.android.xrosfmc.MyContentProvider/simple_calllog"),
		 	new String [] { "_id", "jid", "name", "number", "calltype", "date", "duration", "mobilenumberview"},	
				null,		
				null,
				"date DESC"
			);
		callLog.allAdapter = new CallLogAdapter (UCService.callLogScreen, cursor);
		if (callLog.allAdapter != null)
		{
			callLog.allCallsList.setAdapter (callLog.allAdapter);				
		}
		callLog.allCallsList.setScrollingCacheEnabled (false);
		callLog.allCallsList.setOnItemClickListener (new AllCallItemClickListener (this));
		return v;
	}

}
