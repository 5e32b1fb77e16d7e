/*
 * Opens the lo_chatting activity for a tapped chat room row. It reads the room id, name, jid list
 * and name list from TextViews tagged inside the row and packs them into intent extras.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class MessageItemClickListener2 implements AdapterView.OnItemClickListener{			
	final SnsPagerAdapter pagerAdapter;
	MessageItemClickListener2(SnsPagerAdapter pagerAdapter){
		this.pagerAdapter = pagerAdapter;
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position,long id) { 
		Intent intent = new Intent(pagerAdapter.sns, lo_chatting.class);	    	
		intent.putExtra("roomid", ((TextView) v.findViewWithTag("roomid")).getText().toString());
		intent.putExtra("roomname", ((TextView) v.findViewWithTag("name")).getText().toString());
		String org_jids = ((TextView) v.findViewWithTag("org_jids")).getText().toString();	    		
		String org_names = ((TextView) v.findViewWithTag("org_names")).getText().toString();	    		
		String[] org_jidss = org_jids.split(",");	    		
		String[] org_namess = org_names.split(",");
		
		// The key extra is built from jid:name pairs. For org_jids "a,b" and org_names "A,B" it
		// becomes "a:A;b:B;". A single jid instead gives "a:RoomName", taken from the name view,
		// with no trailing semicolon. The name list needs at least as many entries as the jid
		// list, or indexing org_namess throws.
		if(org_jidss.length>1){
			String key = "";
			for(int i=0;i<org_jidss.length;i++){
				UCService.getContactName(org_jidss[i]);
				key += org_jidss[i]+":"+org_namess[i];
				key += ";";					
			}
			intent.putExtra("key", key);    					    			
		}else{
			intent.putExtra("key", ((TextView) v.findViewWithTag("org_jids")).getText().toString()+":"+((TextView) v.findViewWithTag("name")).getText().toString());
		}	    			
		UCService.active = true;
		pagerAdapter.sns.startActivity(intent);      
	}	
}
