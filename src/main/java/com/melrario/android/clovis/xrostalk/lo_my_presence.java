/*
 * Shows five presence choices as tappable rows. When created, it highlights the row that matches
 * the shared UCService.presenceStatus string. On each tap it moves the highlight, stores the new
 * status name and sends that status's numeric code to the service. selectedView is the only state
 * kept here and is the row currently drawn with the highlighted background, so onCreate must set
 * it before any tap reaches selectPresence.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class lo_my_presence extends Activity implements View.OnClickListener {
	
	/**
	 * The row currently drawn with profile_list_on; selectPresence reads it and replaces it.
	 */
	LinearLayout selectedView = null;
    
    /**
     * Moves the highlight from selectedView to the tapped row, comparing the two by view id.
     * Returns false without touching any background when the already selected row is tapped again.
     */
    boolean selectPresence(View view) {
    	LinearLayout v = (LinearLayout) view;
    	if(v.getId() == selectedView.getId()) {
    		return false;
    	} else {
    		selectedView.setBackgroundResource(R.drawable.profile_list);
    		v.setBackgroundResource(R.drawable.profile_list_on);
    		selectedView = v;
    	}
    	return true;
    }

    @Override
    public void onClick(View view) {
        // Each case pairs a status name with a code: online "0", away "1", busy "2", incall "3",
        // meeting "4". The result of selectPresence is ignored, so tapping the selected row again
        // still stores and resends the same status.
        switch(view.getId()) {
            case R.id.my_presence_online: {
            	selectPresence(view);
	        	UCService.presenceStatus = "online";
	        	UCService.sendPresence("0");
                break;
            }
            case R.id.my_presence_away: {
	        	selectPresence(view);
	        	UCService.presenceStatus = "away";
	        	UCService.sendPresence("1");
                break;
            }
            case R.id.my_presence_busy: {
	        	selectPresence(view);
	        	UCService.presenceStatus = "busy";
	        	UCService.sendPresence("2");
                break;
            }
            case R.id.my_presence_incall: {
	        	selectPresence(view);
	        	UCService.presenceStatus = "incall";
	        	UCService.sendPresence("3");
                break;
            }
            case R.id.my_presence_meeting : {
	        	selectPresence(view);
	        	UCService.presenceStatus = "meeting";
	        	UCService.sendPresence("4");
                break;
            }	            
        }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_my_presence);
        
        LinearLayout button;
        button = (LinearLayout) findViewById(R.id.my_presence_online);
        button.setOnClickListener(this);
        
        button = (LinearLayout) findViewById(R.id.my_presence_away);
        button.setOnClickListener(this);
        
        button = (LinearLayout) findViewById(R.id.my_presence_busy);
        button.setOnClickListener(this);
        
        button = (LinearLayout) findViewById(R.id.my_presence_incall);
        button.setOnClickListener(this);
        
        button = (LinearLayout) findViewById(R.id.my_presence_meeting);        
        button.setOnClickListener(this);
        
        // Maps the stored status name back to its row so the screen opens with the current
        // presence highlighted. Only the five names that onClick writes are matched.
        if(UCService.presenceStatus.equals("online")) {
    		selectedView = (LinearLayout) findViewById(R.id.my_presence_online);
        } else if(UCService.presenceStatus.equals("away")) {
    		selectedView = (LinearLayout) findViewById(R.id.my_presence_away);
        } else if(UCService.presenceStatus.equals("busy")) {
    		selectedView = (LinearLayout) findViewById(R.id.my_presence_busy);
        } else if(UCService.presenceStatus.equals("incall")) {
    		selectedView = (LinearLayout) findViewById(R.id.my_presence_incall);
        } else if(UCService.presenceStatus.equals("meeting")) {
    		selectedView = (LinearLayout) findViewById(R.id.my_presence_meeting);
        }
        selectedView.setBackgroundResource(R.drawable.profile_list_on);
	}
}
