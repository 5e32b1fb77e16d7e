/*
 * Binds call-history rows from a database cursor to rows inflated from the row_calllog layout.
 * newView inflates an empty row, and bindView then fills it, finding each child view by its tag
 * rather than by id. Each row shows the call-type icon, the name or formatted number, the date and
 * the duration, and gets its delete and row-click listeners. The deleteVisible flag is read on
 * every bind, so a change shows only on rows bound after it.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallLogAdapter extends CursorAdapter{

	/**
	 * When true, each bound row shows its delete button, wired to that row's _id; when false the
	 * button is GONE and takes no space.
	 */
	boolean deleteVisible = false;
	
	public CallLogAdapter(Context context, Cursor c) {
		super(context, c);
	}

	/**
	 * The cursor must expose the columns calltype, name, number, jid, _id, mobilenumberview, date
	 * and duration, and the row layout must carry views tagged with the matching names.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
//			현재 Row와 바인딩될 View에서 View들을 찾아낸다
			TextView name; 
			name = (TextView)view.findViewWithTag("name");
			TextView num; 
			num = (TextView)view.findViewWithTag("number");
			TextView time; 
			time = (TextView)view.findViewWithTag("date");
			ImageView type;
			type = (ImageView)view.findViewWithTag("type");
			TextView jid;
			jid = (TextView)view.findViewWithTag("jid");
			TextView dbid;
			dbid = (TextView)view.findViewWithTag("dbid");
			TextView mobilenumberview;
			mobilenumberview = (TextView)view.findViewWithTag("mobilenumberview");
	        TextView duration;
	        duration = (TextView)view.findViewWithTag("duration");

			// 0: outgoing, 1: incoming, 2: missed
			int calltype = cursor.getInt(cursor.getColumnIndex("calltype"));
			// A calltype other than 0, 1 or 2 sets no image, so the ImageView keeps whatever
			// drawable it already holds.
			switch (calltype)
			{
			case 0:
				type.setImageResource(R.drawable.recordmenu_call_send);
				break;
			case 1:
				type.setImageResource(R.drawable.recordmenu_call_receive);
				break;
			case 2:
				type.setImageResource(R.drawable.recordmenu_call_misscall);
				break;
			}
				
			
			String cname = cursor.getString(cursor.getColumnIndex("name"));
			String cnum = cursor.getString(cursor.getColumnIndex("number"));
			String cjid = cursor.getString(cursor.getColumnIndex("jid"));
			jid.setText(cjid);
			String cdbid = cursor.getString(cursor.getColumnIndex("_id"));
			dbid.setText(cdbid);
			String mobilenumber = cursor.getString(cursor.getColumnIndex("mobilenumberview"));
			
			// A jid longer than two characters marks the entry as a known user. Binding then asks
			// the service for that user's profile, and the row is made clickable further down.
			if(cjid.length()>2){
				UCService.requestUserProfile(cjid);
			}
			
			if (cnum == null)
				cnum = "";
			// With no name, the name line shows the formatted number. This runs before the number
			// is shortened below, so the name line gets the full number.
			if (cname == null)
				name.setText(PhoneNumberUtils.formatNumber(cnum));
			else if (cname.length() <= 0)
				name.setText(PhoneNumberUtils.formatNumber(cnum));
			else
			{
				// A name over 16 characters keeps its first 16 and gets "..." appended, so a
				// 20-character name is shown as 19 characters.
				if (cname.length() > 16)
				{
					cname = cname.substring(0, 16);
					cname += "...";
				}
				name.setText(cname);
			}
			
			// Only the number line sees this shortened value. formatNumber then receives the cut
			// string, including its trailing "...".
			if (cnum.length() > 16)
			{
				cnum = cnum.substring(0, 16);
				cnum += "...";
			}
			
			
			num.setText(PhoneNumberUtils.formatNumber(cnum));
			long ldate = cursor.getLong(cursor.getColumnIndex("date"));
			String s;
			Date date;
			SimpleDateFormat sdf;
			date = new Date( );
			// The date column holds epoch milliseconds, which are formatted in the device's
			// default time zone.
			date.setTime( (long) ldate );


			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			s = sdf.format( date );
			time = (TextView)view.findViewWithTag("date");
			time.setText(s);
			int callduration = cursor.getInt(cursor.getColumnIndex("duration"));
			String durationtext = "";
			
			// Duration is in seconds. 3725 gives hour 1, min 2, sec 5, shown as "1:2:5", because
			// this branch pads no field.
			if(callduration>=3600){
				int hour = callduration/3600;
				int min = (callduration%3600)/60;
				int sec = (callduration%3600)%60;
				durationtext= hour+":"+min+":"+sec;
	    	}
	    	else if(callduration>=60){
	    		
	    		int min = callduration/60;
				int sec = callduration%60;
				// Minutes and seconds are each zero-padded to two digits: 125 gives "02:05" and
				// 605 gives "10:05".
				if(min>=10){
					if(sec>=10){
						durationtext = min+":"+sec;
					}
					else{
						durationtext = min+":"+"0"+sec;
					}
				}
				else{
					if(sec>=10){
						durationtext = "0"+min+":"+sec;
					}
					else{
						durationtext = "0"+min+":0"+sec;
					}
				}
	    	}
	    	else if(callduration>=10){
	    		// Under a minute the text is "00:" plus the seconds, padded to two digits: 42
	    		// gives "00:42" and 7 gives "00:07".
	    		durationtext = "00:"+callduration;
	    	}
	    	else{
	    		durationtext = "00:0"+callduration;
	    	}
			
			duration = (TextView)view.findViewWithTag("duration");
			duration.setText(durationtext);
			
			Button delete;
	        delete = (Button)view.findViewWithTag("delete");
	        
	        
	        if(deleteVisible)
	        {
	        	delete.setVisibility(View.VISIBLE);
	        	// A new listener is built on every bind so that it carries this row's _id, since
	        	// row views are reused for other cursor rows.
	        	delete.setOnClickListener(new ItemClickListener(this, cdbid));
	        }
	        else
	        {
	        	delete.setVisibility(View.GONE);
	        }
	        
	        LinearLayout lay;
	        
	        lay = (LinearLayout)view.findViewWithTag("callline");
	        // Known users open by their mobile number. Other rows get a null listener, so a reused
	        // view drops the listener left from a previous row.
	        if(cjid.length()>2){
	        	lay.setOnClickListener(new ContactClickListener(this,mobilenumber));
	        }
	        else
	        {
	        	lay.setOnClickListener(null);
	        }
			
			view.refreshDrawableState();
			
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is false because the list adds the returned row to its parent itself.
		return inflater.inflate(R.layout.row_calllog, parent, false);
	}




}
