package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

public class RoomListAdapter extends CursorAdapter {
	public RoomListAdapter(Context context, Cursor c) {
	    super(context, c);
	}
	
	public String imageHtml(String url) {
    	StringBuffer buf = new StringBuffer();
    	buf.append("<HTML>");
    	buf.append("<HEAD>");
    	buf.append("</HEAD>");
    	buf.append("<BODY>");
    	
    	buf.append("<img width=\"100%\" src=\"" + url + "\"/>");
    	
    	buf.append("</BODY>");
    	buf.append("</HTML>");
    	
    	return buf.toString();
    }

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView tmpMembers = (TextView)view.findViewWithTag("members");
		
		String roomName = cursor.getString(cursor.getColumnIndex("roomname"));
		String names = cursor.getString(cursor.getColumnIndex("names"));
		String jids = cursor.getString(cursor.getColumnIndex("jids"));
		String lastMessage = cursor.getString(cursor.getColumnIndex("lastmessage"));
		
        int newCount = cursor.getInt(cursor.getColumnIndex("newcount"));
		long lastDate = cursor.getLong(cursor.getColumnIndex("lastdate"));
		
		// roomid
		TextView txtRoomid = (TextView)view.findViewWithTag("roomid");
		txtRoomid.setText(cursor.getString(cursor.getColumnIndex("roomid")));
	    
	    TextView txtOrgJIds = (TextView)view.findViewWithTag("org_jids");
	    txtOrgJIds.setText(jids);
	    
	    TextView txtOrgNames = (TextView)view.findViewWithTag("org_names");
	    txtOrgNames.setText(names);
	    
	    TextView txtName = (TextView)view.findViewWithTag("name");
	    if (roomName != null) {
	    	if ( roomName.length() > 0 ) {
	    		txtName.setText(roomName);
	    	}
	    	else {
	    		txtName.setText(names);
	    	}
	    }
	    else {
	    	txtName.setText(names);
	    }
	    
		String[] namesList = names.split(",");
	    
	    ImageView imgProfile = (ImageView)view.findViewWithTag("profile_image");
	    WebView web_image = (WebView)view.findViewWithTag("web_image");
	    if (namesList.length <= 1) {
	    	tmpMembers.setVisibility(View.GONE);
	    	
	    	String ourl = UCService.getContactTitle(jids);
	    	
	    	if (ourl.length() > 0) {
	    		imgProfile.setVisibility(View.GONE);
	    		
	    		web_image.setBackgroundColor(0);
	    		web_image.setFocusable(false);
	    		web_image.loadDataWithBaseURL(null, imageHtml(ourl), "text/html", "utf-8", null);
	    		web_image.setVisibility(View.VISIBLE);
	    		
	    	}
	    	else {
	    		web_image.setVisibility(View.GONE);
	    		
	    		imgProfile.setImageResource(R.drawable.profile_img);
	    		imgProfile.setVisibility(View.VISIBLE);
	    		
	    	}
	    }
	    else {
	    	web_image.setVisibility(View.GONE);
	    	imgProfile.setVisibility(View.VISIBLE);
	    	
	    	tmpMembers.setVisibility(View.VISIBLE);
	    	int cnt = namesList.length + 1;
	        final String tmpMembers2 = "(" + Integer.toString(cnt) + "명)";
	        tmpMembers.setText(tmpMembers2);
	    	
	        imgProfile.setImageResource(R.drawable.people_group_talk_1);
	    }
		
		TextView txtNewCount = (TextView)view.findViewWithTag("newcount");
	    if (newCount > 0) {
	    	txtNewCount.setVisibility(View.VISIBLE);
	    	txtNewCount.setText(Integer.toString(newCount));
	    }
	    else {
	    	txtNewCount.setVisibility(View.GONE);
	    }

	    TextView txtLastMessage = (TextView)view.findViewWithTag("message");
	    txtLastMessage.setText(lastMessage);
	    if (lastDate != 0) {
	        Date d = new Date(lastDate);
	        CharSequence dt = DateFormat.format("yyyy.M.d. a h:mm", d);
	        TextView txtLastDate = (TextView)view.findViewWithTag("date");
	        txtLastDate.setText(dt);
	    }
	    else {
	    	TextView txtLastDate = (TextView)view.findViewWithTag("date");
	        txtLastDate.setText("");
	    }
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
	    return LayoutInflater.from(context).inflate(R.layout.row_chatting_room, parent, false);
	}
}
