/*
 * Search-result adapter that renders two kinds of row from one ListItem list. Entries whose jid is
 * the literal "group" get a group row showing displayName, and all others get a person row like
 * the contact-tree adapters. In select mode, person checkboxes toggle ListItem.selected through
 * SearchCheckListener, except for the signed-in user's own entry.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.android.common.PresenceIcon;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter<ListItem> {
	 
    private ArrayList<ListItem> items;
    private LayoutInflater inflater;
    boolean selectMode = false; 

    public SearchResultAdapter(Context context, int textViewResourceId, ArrayList<ListItem> items) {
    	super(context, textViewResourceId,items);
        this.items = items;
        this.inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {		    
    	
    	View v;
    	TextView rp;
		ListItem listitem = items.get(position);
		
		// A jid of "group" marks a group entry, and nothing else on the item is read for it.
		if(listitem.jid.equals("group")){		// group entry
			v = inflater.inflate(R.layout.search_group_row, null);
			rp = (TextView) v.findViewWithTag("name");
			rp.setText(listitem.displayName);
		}
		else{
			v = inflater.inflate(R.layout.person_row, null);
			
			// Any exception stops the row from being filled, and the partly filled row is
			// returned.
			try {
				
				rp = (TextView) v.findViewWithTag("name");
				rp.setText(UCService.getContactName(listitem.jid) + " " + UCService.getContactPosition(listitem.jid));
				
				rp = (TextView) v.findViewWithTag("position");
				if(UCService.getContactDept(listitem.jid).length()>0){
					rp.setVisibility(v.VISIBLE);
					rp.setText(UCService.getContactDept(listitem.jid));
				}
				else{
					rp.setVisibility(v.GONE);
				}
				
				rp = (TextView) v.findViewWithTag("ucmessage");
				if(listitem.ucMessage.equals("N")){
					rp.setText(MyApplication.getAppContext().getResources().getString(R.string.tong_msg81));
				}
				
				CheckBox cbox = (CheckBox) v.findViewById(R.id.person_checkbox);
				// This compares against the full stored JID; the check further down strips the
				// platform suffix first.
				if(listitem.jid.equals(UCService.prefs.getJid())) {
					cbox.setVisibility(v.GONE);
					listitem.selected = false;	//자신을 선택하지 않음
				}
				else if (selectMode) {				
					// setChecked never fires the OnClickListener, so these calls only show
					// listitem.selected.
					cbox.setChecked(false);
					cbox.setChecked(listitem.selected);
							
					cbox.setOnClickListener(new SearchCheckListener(this, listitem));
					
					cbox.setChecked(listitem.selected);
					cbox.setVisibility(v.VISIBLE);
				} 
				else {
					
					cbox.setVisibility(v.GONE);
				}		
				
				ImageView iv;
				iv = (ImageView) v.findViewWithTag("profile");
				if(listitem.profileImage!=null){
					iv.setImageDrawable(new BitmapDrawable(listitem.profileImage));
				}
				else{
					iv.setImageResource(R.drawable.profile_img);
				}
				
				iv = (ImageView) v.findViewWithTag("presence");
				if(UCService.autoAlert){
					// parseInt throws on a non-numeric presence, which skips the rest of the row.
					iv.setImageResource(PresenceIcon.getIcon(Integer.parseInt(listitem.presence)));
				}
				else{
					iv.setVisibility(v.GONE);					
				}

				PreferenceStore pref = new PreferenceStore();
				// Every "/"+platformName occurrence is removed from the stored JID before
				// comparing, so "<id>/<platformName>" becomes "<id>", and a match re-sets the
				// presence icon. With autoAlert off, the view is already GONE, so the icon stays
				// hidden.
				if(pref.getJid().replace("/"+UCService.platformName, "").equals(listitem.jid)){
					iv.setImageResource(PresenceIcon.getIcon(Integer.parseInt(listitem.presence)));
				}
				
				iv = (ImageView) v.findViewWithTag("fmc_presence");
				if(UCService.autoAlert){
					iv.setImageResource(PresenceIcon.getIcon(listitem.fmcPresence));
				}
				else{
					iv.setVisibility(v.GONE);					
				}
			}
			catch(Exception e){
				
			}
		}

        return v;
    }
}
