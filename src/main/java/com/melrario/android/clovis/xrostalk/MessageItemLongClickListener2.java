/*
 * On a long press in the chat room list, reads the row's room id, name, jid list and name list
 * from tagged TextViews and passes them to lo_sns.showMessageDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class MessageItemLongClickListener2 implements AdapterView.OnItemLongClickListener{
	final SnsPagerAdapter pagerAdapter;
	MessageItemLongClickListener2(SnsPagerAdapter pagerAdapter){
		this.pagerAdapter = pagerAdapter;
	}
	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,long id) {
		// Any failure, such as a row lacking one of the tagged views, is swallowed and the press
		// is still consumed.
		try{
			pagerAdapter.sns.showMessageDialog(
			 ((TextView) v.findViewWithTag("roomid")).getText().toString(),
			 ((TextView) v.findViewWithTag("name")).getText().toString(),
			 ((TextView) v.findViewWithTag("org_jids")).getText().toString(),
			 ((TextView) v.findViewWithTag("org_names")).getText().toString());	         	
		}catch(Exception e){
		}
		return true;    	
	}	
}
