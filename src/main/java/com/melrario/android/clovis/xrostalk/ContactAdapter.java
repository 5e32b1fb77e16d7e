/*
 * Feeds a contact list view with rows built from ListItem objects, and offers fast-scroll sections
 * keyed by the first letter of each contact's name. The constructor builds the letter-to-position
 * map once from the list it is given, so items added later get no section entry. getView then
 * inflates either a group header row or a person row. A person row gets its name, department,
 * status, photo, presence icons and a selection checkbox wired to MemberCheckListener.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melrario.android.common.PresenceIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class ContactAdapter extends ArrayAdapter implements SectionIndexer {	
	private ArrayList items;
    private LayoutInflater inflater;
    HashMap sectionIndex;
    String[] sections;
	
	public ContactAdapter(Context context, int textViewResourceId, ArrayList arrayList) {
		super(context, textViewResourceId, arrayList);
		this.items = arrayList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sectionIndex = new HashMap();
		// Walking from the last item to the first lets earlier positions overwrite later ones, so
		// each letter ends up mapped to its first row: for names Ann, Bob, Amy at 0, 1, 2 the map
		// ends as A→0, B→1. Every contact name must be non-empty or substring throws.
		for (int x = items.size() - 1; x >= 0; --x) {
			String userName = UCService.getContactName(((ListItem) items.get(x)).jid);
			sectionIndex.put(userName.substring(0, 1), x);
		}
		Iterator i = sectionIndex.keySet().iterator();
		ArrayList s = new ArrayList();
		while (i.hasNext())
			s.add((String) i.next());
		// Sorting gives the alphabetical order the scroller shows, and index i of sections is the
		// index getPositionForSection(i) looks up.
		Collections.sort(s);
		sections = new String[s.size()];
		s.toArray(sections);
	}
	
	@Override
	public int getPositionForSection(int section) {
		String l = sections[section];
		return (Integer) sectionIndex.get(l);
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// Every position is reported as section 0.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}
	
	@Override
	public View getView(int position, View contactView, ViewGroup parent) {
		View view;
		ListItem item = (ListItem) items.get(position);
		// Items whose jid is the literal "group" are headers and show only their display name.
		if (item.jid.equals("group")) {
			view = inflater.inflate(R.layout.search_group_row, null);
			TextView groupName = (TextView) view.findViewWithTag("name");
			groupName.setText(item.displayName);
		}
		else {
			//contact list row
			view = inflater.inflate(R.layout.person_row, null);
			// Any exception while filling the row, such as a non-numeric presence string, is
			// swallowed, and the partly filled view is still returned.
			try {
				TextView personName = (TextView) view.findViewWithTag("name");				
				//add position to name
				personName.setText(UCService.getContactName(item.jid) + " " + UCService.getContactPosition(item.jid));
				TextView departmentName = (TextView) view.findViewWithTag("position");
				departmentName.setText(UCService.getContactDept(item.jid));
				TextView statusMessage = (TextView) view.findViewWithTag("ucmessage");
				if (item.ucMessage.equals("N"))
					statusMessage.setText(MyApplication.getAppContext().getResources().getString(R.string.tong_msg81));
				ImageView profile = (ImageView) view.findViewWithTag("profile");
				if (item.profileImage != null)
					profile.setImageDrawable(new BitmapDrawable(item.profileImage));
				else
					profile.setImageResource(R.drawable.profile_img); 
				ImageView presence = (ImageView) view.findViewWithTag("presence");
				if (UCService.autoAlert)
					presence.setImageResource(PresenceIcon.getIcon(Integer.parseInt(item.presence)));
				else
					presence.setVisibility(View.GONE);
				ImageView fmcPresence = (ImageView) view.findViewWithTag("fmc_presence");
				if (UCService.autoAlert)
					fmcPresence.setImageResource(PresenceIcon.getIcon(item.fmcPresence));
				else
					fmcPresence.setVisibility(View.GONE);
				CheckBox check = (CheckBox) view.findViewWithTag("check");
				check.setChecked(false);
				check.setChecked(item.selected);
				check.setOnClickListener(new MemberCheckListener(this, item));
				check.setChecked(item.selected);			
				check.setVisibility(View.VISIBLE);
			} catch (Exception e) { }
		}
		return view;
	}
}
