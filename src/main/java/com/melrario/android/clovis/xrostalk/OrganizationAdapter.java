/*
 * Expandable-list adapter for the organization tree: ContactGroup headers with ListItem children,
 * drawn like FavAdapter's rows except that the signed-in user's own row can never be selected. In
 * select mode, person checkboxes flip ListItem.selected through ContactTreeCheckListener, and
 * non-empty group headers get a checkbox wired to GroupToggleListener. A group position that is
 * out of range gives a null group and a blank header.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.android.common.PresenceIcon;

import java.util.ArrayList;

public class OrganizationAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList groups;
	boolean selectMode = false;
	OrganizationAdapter self = this;

	public OrganizationAdapter(Context context, ArrayList groups) {
		
		this.context = context;
		this.groups = groups;		
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((ContactGroup) groups.get(groupPosition)).members.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		View v = null;
		// The try also covers inflation, so a failure there returns null, while a later failure
		// returns the partly filled row.
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.person_row, null);
			
			ListItem listitem = (ListItem) this.getChild(groupPosition, childPosition);
			
			TextView rp;		
			
			// 이름
			rp = (TextView) v.findViewWithTag("name");
			rp.setText(UCService.getContactName(listitem.jid) + " " + UCService.getContactPosition(listitem.jid));
			
			rp = (TextView) v.findViewWithTag("position");
			// 부서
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
			
			// 체크박스
			CheckBox cbox = (CheckBox) v.findViewById(R.id.person_checkbox);
			// The user's own entry hides its checkbox and has selected forced to false on every
			// draw, which undoes any group-wide toggle that set it.
			if(listitem.jid.equals(UCService.prefs.getJid())) {
				cbox.setVisibility(v.GONE);
				listitem.selected = false;
			}
			else if (selectMode) {				
				// setChecked does not trigger the click listener, so these calls only mirror
				// listitem.selected; the listener is what changes the flag when the user clicks.
				cbox.setChecked(false);
				cbox.setChecked(listitem.selected);
						
				cbox.setOnClickListener(new ContactTreeCheckListener(this, listitem));
				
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
				// A non-numeric presence makes parseInt throw, and the catch then leaves the
				// fmc_presence icon unset.
				iv.setImageResource(PresenceIcon.getIcon(Integer.parseInt(listitem.presence)));

			}
			else{
				iv.setVisibility(v.GONE);	
			}

			iv = (ImageView) v.findViewWithTag("fmc_presence");
			if(UCService.autoAlert){
				iv.setImageResource(PresenceIcon.getIcon(listitem.fmcPresence));
			}
			else{
				iv.setVisibility(v.GONE);					
			}
			
		} 
		catch (Exception e) {
				
		}

		return v;
		
	}

	public int getChildrenCount(int arg0) {
		return ((ContactGroup) groups.get(arg0)).members.size();
	}

	public Object getGroup(int arg0) {
		// Returns null instead of throwing for positions at or past the end; getGroupView checks
		// for this.
		if(groups.size()<=arg0) return null;
		return groups.get(arg0);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int arg0) {
		return arg0;
	}

	public View getGroupView(int arg0, boolean arg1, View arg2, ViewGroup arg3) {
		
		ContactGroup group = (ContactGroup) this.getGroup(arg0);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arg2 = inflater.inflate(R.layout.person_group_layout, null);
		
		// With a null group, the inflated layout is returned unchanged.
		if(group != null){
			CheckBox cbox;
			
			cbox = (CheckBox) arg2.findViewById(R.id.person_group_layout_cb_check);		
			TextView tg = (TextView) arg2.findViewById(R.id.tvGroup);		
			// Only non-empty groups get the count suffix, the listback_color01 background and a
			// possible checkbox. A group of 5 shows "title [5]", while an empty group shows just
			// "title" with the checkbox hidden.
			if(group.members.size()>0){
				// The checkbox is made visible here, then hidden again below when select mode is
				// off.
				cbox.setVisibility(arg2.VISIBLE);	
				tg.setText(group.title + " [" + group.members.size() + "]");
				LinearLayout ll = (LinearLayout) arg2.findViewById(R.id.LinearLayout01);
				ll.setBackgroundResource(R.drawable.listback_color01);
					
				if (selectMode) {				
					cbox.setChecked(false);
					cbox.setChecked(group.checked);
							
					cbox.setOnClickListener(new GroupToggleListener(this, group));
					
					cbox.setChecked(group.checked);
					cbox.setVisibility(arg2.VISIBLE);
				} 
				else {
					cbox.setVisibility(arg2.GONE);
				}				

			}
			else{
				cbox.setVisibility(arg2.GONE);	
				tg.setText(group.title);			
			}
		}
				
		return arg2;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}
