/*
 * Turns each MemoItem into a memo row. Whether senderName is "me" decides between a sent or
 * received icon and name, received memos that are unread get a marker, and the row also shows a
 * formatted date and the message body. A new row is inflated for every position.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class MemoListAdapter extends ArrayAdapter<MemoItem>
{
	    ArrayList<MemoItem> items;
	    private LayoutInflater inflater;

		public MemoListAdapter(Context context, int textViewResourceId,  ArrayList<MemoItem> items)
	    {
			super(context, textViewResourceId,items);
	        this.items = items;
	        this.inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	    }
		
		@Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {		    
	    	ImageView img;
	    	TextView name;

			MemoItem mi = items.get(position);
			convertView = inflater.inflate(R.layout.row_memo, null);

			img = (ImageView) convertView.findViewWithTag("icon");
			name = (TextView) convertView.findViewWithTag("name");
			// Sent memos never show the new-message marker, and they show name2 rather than the
			// sender.
			if(mi.senderName.equals("me")){
				img.setImageResource(R.drawable.recordmenu_memo_send);
				TextView ll = (TextView) convertView.findViewWithTag("newmessage");
				ll.setVisibility(convertView.GONE);
				name.setText(mi.name2);
			}
			else{
				img.setImageResource(R.drawable.recordmenu_memo_receive);
				// readState 1 hides the marker; any other value shows it.
				if(mi.readState==1){
					TextView ll = (TextView) convertView.findViewWithTag("newmessage");
					ll.setVisibility(convertView.GONE);
				}
				else{
					TextView ll = (TextView) convertView.findViewWithTag("newmessage");
					ll.setVisibility(convertView.VISIBLE);
				}
				name.setText(mi.senderName);
			}


			Date mydate = new Date(mi.date);

			name = (TextView) convertView.findViewWithTag("date");
			// The pattern gives year.month.day without padding, an AM/PM marker, then a 12-hour
			// hour and two-digit minutes.
			name.setText(DateFormat.format("yyyy.M.d a h:mm", mydate));


			name = (TextView) convertView.findViewWithTag("content");
			name.setText(mi.message);
			

	        return convertView;
	    }
}
