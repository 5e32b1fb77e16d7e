/*
 * On OK, joins the texts of every flagged item in the check list into one comma-separated string
 * and adds those members to each target group; with nothing flagged it shows a toast instead.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 
 * implementation of click listener of send selected message
 *
 */
class SendToSelectedListener implements DialogInterface.OnClickListener {
	
	final lo_favorites owner;
	private final CheckListAdapter adapter;
	private final String targets[];

	SendToSelectedListener(lo_favorites owner, CheckListAdapter adapter, String targets[]){
		this.owner = owner;
        this.adapter = adapter;
        this.targets = targets;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	String flags = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((TextFlag) adapter.getItem(i)).flag == true) {				
				// A comma goes before every name but the first, so flagged items x and y give
				// "x,y".
				if (flags.length() > 0)
					flags += ",";									
				// An item showing the tong_msg80 text is sent as UCService.defaultName rather than
				// its label.
				if (((TextFlag) adapter.getItem(i)).text.equals(owner.getResources().getString(R.string.tong_msg80)))
					flags += UCService.defaultName;
				else
					flags += ((TextFlag) adapter.getItem(i)).text;			
			}
		}
		if(flags.length() <= 0) {			
			Toast.makeText(owner, owner.getResources().getString(R.string.tong_msg201), 
				Toast.LENGTH_SHORT).show();
		} else {		
			for (String t : targets) {				
				UCService.presenceStore.addMembersToGroup(t, flags);
			}			
		}
    }    
}
