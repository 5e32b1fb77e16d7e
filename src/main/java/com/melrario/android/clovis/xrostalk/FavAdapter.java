/*
 * Expandable-list adapter for favourite contact groups: each ContactGroup in the shared list is a
 * header, and each of its ListItem members is a child row with name, position, department,
 * presence and photo. In select mode, rows and headers show checkboxes tied to ListItem.selected
 * and ContactGroup.checked through PersonCheckListener and GroupCheckListener. The group listener
 * calls notifyDataSetChanged so child rows redraw. The group titled UCService.myGroupTitle is
 * tracked in myGroupIndex and shown under a resource label instead of its title.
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
import android.widget.TextView;

import com.melrario.android.common.PresenceIcon;

import java.util.ArrayList;

public class FavAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList groups;
	boolean selectMode = false;
	int myGroupIndex = 0;
	/**
	 * Lets the check listeners reach this adapter through owner.self to call notifyDataSetChanged.
	 */
	FavAdapter self = this;

	public FavAdapter(Context context, ArrayList groups) {
		
		this.context = context;
		this.groups = groups;	
		
		// If several groups carry that title, the last match wins; with no match, myGroupIndex
		// stays 0.
		for(int i=0;i<groups.toArray().length;i++)
		{
			ContactGroup g = (ContactGroup) groups.get(i);
			if(g.title.equals(UCService.myGroupTitle))
				myGroupIndex = i;
		}
		
	}
	
	/**
	 * The index can change after construction, because getGroupView rewrites it whenever it draws
	 * the matching header.
	 */
	public int getMyGroupPosition(){
		return myGroupIndex;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((ContactGroup) groups.get(groupPosition)).members.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, with convertView ignored, so nothing from an
		// earlier row carries over.
		convertView = inflater.inflate(R.layout.person_row, null);
			
			ListItem listitem = (ListItem) this.getChild(groupPosition, childPosition);
			
			TextView rp;		
			
			rp = (TextView) convertView.findViewWithTag("name");
			rp.setText(UCService.getContactName(listitem.jid) + " " + UCService.getContactPosition(listitem.jid));
			
			// Any exception below stops the row from being filled, and the partly filled view is
			// still returned. For example, a non-numeric presence makes parseInt throw, which
			// skips the fmc_presence icon.
			try {				
				
				rp = (TextView) convertView.findViewWithTag("position");
				if(UCService.getContactDept(listitem.jid).length()>0){
					rp.setVisibility(convertView.VISIBLE);
					rp.setText(UCService.getContactDept(listitem.jid));
				}
				else{
					rp.setVisibility(convertView.GONE);
				}
				
				rp = (TextView) convertView.findViewWithTag("ucmessage");
				// Only a ucMessage of "N" replaces the layout's text with a resource string; any
				// other value leaves the text as inflated.
				if(listitem.ucMessage.equals("N")){
					rp.setText(MyApplication.getAppContext().getResources().getString(R.string.tong_msg81));
				}
				
				CheckBox cbox = (CheckBox) convertView.findViewById(R.id.person_checkbox);
				// setChecked does not fire the OnClickListener, so these calls only sync the
				// display with listitem.selected. On a click, the CheckBox toggles itself and the
				// listener flips the flag to match.
				if (selectMode) {				
					cbox.setChecked(false);
					cbox.setChecked(listitem.selected);
							
					cbox.setOnClickListener(new PersonCheckListener(this, listitem));
					
					cbox.setChecked(listitem.selected);
					cbox.setVisibility(convertView.VISIBLE);
				} 
				else {
					cbox.setVisibility(convertView.GONE);
				}		
				
				ImageView iv;
				iv = (ImageView) convertView.findViewWithTag("profile");
				if(listitem.profileImage!=null){
					iv.setImageDrawable(new BitmapDrawable(listitem.profileImage));
				}
				else{
					iv.setImageResource(R.drawable.profile_img);
				}

				iv = (ImageView) convertView.findViewWithTag("presence");
				// With autoAlert off, both presence icons are hidden.
				if(UCService.autoAlert){
					iv.setImageResource(PresenceIcon.getIcon(Integer.parseInt(listitem.presence)));

				}
				else{
					iv.setVisibility(convertView.GONE);	
				}

				iv = (ImageView) convertView.findViewWithTag("fmc_presence");
				if(UCService.autoAlert){
					iv.setImageResource(PresenceIcon.getIcon(listitem.fmcPresence));
				}
				else{
					iv.setVisibility(convertView.GONE);					
				}
				
			} 
			catch (Exception e) {
					
			}

			return convertView;
		
	}

	public int getChildrenCount(int arg0) {
		return ((ContactGroup) groups.get(arg0)).members.size();
	}

	public Object getGroup(int arg0) {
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
		
		TextView tg = (TextView) arg2.findViewById(R.id.tvGroup);		
		// This also refreshes myGroupIndex each time the header is drawn.
		if(group.title.equals(UCService.myGroupTitle)){
			myGroupIndex = arg0;
			// The count suffix appears only for non-empty groups: three members give "label [3]",
			// and none gives the label alone.
			if(group.members.size()>0){
				tg.setText(MyApplication.getAppContext().getResources().getString(R.string.tong_msg80) + " [" + group.members.size() + "]");
			}
			else{
				tg.setText(MyApplication.getAppContext().getResources().getString(R.string.tong_msg80));	
			}
		}
		else{
			if(group.members.size()>0){
				tg.setText(group.title + " [" + group.members.size() + "]");
			}
			else{
				tg.setText(group.title);	
			}
		}
		
		CheckBox cbox = (CheckBox) arg2.findViewById(R.id.person_group_layout_cb_check);
		if (selectMode) {				
			cbox.setChecked(false);
			cbox.setChecked(group.checked);
					
			cbox.setOnClickListener(new GroupCheckListener(this, group));
			
			cbox.setChecked(group.checked);
			cbox.setVisibility(arg2.VISIBLE);
		} 
		else {
			cbox.setVisibility(arg2.GONE);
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
