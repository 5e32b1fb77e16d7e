/*
 * Keeps the app's contact groups in memory and mirrors changes to the local database
 * (UCService.cidDb) and to the XMPP roster. groups holds every ContactGroup. selectedGroups holds
 * separate ContactGroup objects, keyed by title plus a user key, for a picking session in which
 * members are flagged by ListItem.selected. The getters turn those flags into sorted jid lists or
 * a "jid:name;..." string, while commitSelection pushes the flags to the server as roster group
 * changes and clears them. Lookups are linear scans by title or jid.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;

import b.b.protocol.RosterEntry;
import b.b.protocol.RosterGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupManager {
	/**
	 * Hold the last presence values passed to updatePresence for any matching member, starting as
	 * "-1" and "off".
	 */
	String presence = "-1";
	String fmcPresence = "off";
	ArrayList groups;
	ArrayList selectedGroups;
	
	GroupManager() {
		groups = new ArrayList();
		selectedGroups = new ArrayList();
	}
	
	ContactGroup getGroup(int index) {
		return (ContactGroup) selectedGroups.get(index);
	}
	
	/**
	 * Collects the selected members of the selected groups, skipping the user's own jid. Alert
	 * mode keeps each jid once; the other mode drops members whose ucMessage is "N" but may repeat
	 * a jid found in two groups.
	 */
	String getCheckedNames(boolean alert) {
		ArrayList members = new ArrayList();
		Iterator groupIterator = selectedGroups.iterator();
		while (groupIterator.hasNext()) {    		
    		Iterator memberIterator = ((ContactGroup) groupIterator.next()).members.iterator();
    		while (memberIterator.hasNext()) {
    			ListItem member = (ListItem) memberIterator.next();
    			if (member.selected && !member.jid.equals(UCService.prefs.getJid()))
    				if (alert)
    				{
    					if (!members.contains(member.jid))
	    					members.add(member.jid);
    				}
    				else if (!member.ucMessage.equals("N"))
    					members.add(member.jid);
    		}
    	}
		Collections.sort(members);
		// ArrayList.toString gives bracketed, comma-separated text, so selected jids b and a come
		// back as "[a, b]".
		return members.toString();
	}
	
	void clearSelection() {
		selectedGroups.clear();
		return;
	}
	
	/**
	 * Deletes the group from the database first, then from the roster. A contact whose only roster
	 * group is this one is removed from the roster entirely; otherwise it is only dropped from
	 * this group. Failures on single entries are ignored, and the group leaves the local list in
	 * both branches.
	 */
	void removeGroup(ContactGroup group) {
		//remove group from database
		UCService.cidDb.deleteGroup(group.title);		
		RosterGroup room = UCService.xmppConnection.getRoster().getGroup(group.title);
		//if group's room is found, remove group as well from server side
		if (room != null) {
			for (RosterEntry participant : (Collection<RosterEntry>) room.getEntries()) {
	        	try {
	        		if (participant.getGroups().size() == 1)
	        			UCService.xmppConnection.getRoster().removeEntry(participant);
	        		else
	        			room.removeEntry(participant);
	        	} catch (Exception e) { }
	        }
			groups.remove(group);
		}
		else // group not found on server, just remove group from list
			groups.remove(group);
	}
	
	/**
	 * Does nothing when no group has that title or the jid is already a member, so repeated calls
	 * never duplicate a member.
	 */
	void addMember(String name, ListItem newMember) {
		ContactGroup group = findGroup(name);
		if (group == null)
			return;
		if (!hasMember(group, newMember.jid))
			group.addMember(newMember);
	}
		
	/**
	 * Every group holding the user is updated, since one contact may sit in several groups.
	 */
	void updatePresence(String user, String presence, String fmcPresence) {
		Iterator i1 = groups.iterator();
		while (i1.hasNext()) {
			ContactGroup g = (ContactGroup) i1.next();
			Iterator i2 = g.members.iterator();
			while (i2.hasNext()) {
				ListItem m = (ListItem) i2.next();
				if (m.jid.equals(user)) {
					m.presence = presence;
					m.fmcPresence = fmcPresence;
					this.presence = presence;
					this.fmcPresence = fmcPresence;
				}
			}
		}
	}
	
	boolean hasMember(ContactGroup group, String id) {
		Iterator i = group.members.iterator();
		while (i.hasNext()) {
			ListItem m = (ListItem) i.next();
			if (m.jid.equals(id))
				return true;
		}
		return false;
	}
	
	/**
	 * Fails on a duplicate or reserved name; otherwise the new group gets an empty key and is
	 * stored in memory and in the database.
	 */
	boolean addGroup(String name) {
		if (groupExists(name))
			return false;
		groups.add(new ContactGroup(name, ""));
		UCService.cidDb.addGroup(name);
		return true;
	}
	
	/**
	 * oldName must be an existing title, or findGroup returns null and the rename throws. The
	 * roster group, if any, is renamed, a GROUP_RENAME broadcast is sent, and the database row is
	 * replaced by a delete followed by an add.
	 */
	boolean renameGroup(String oldName, String newName) {
		if (groupExists(newName))
			return false;
		ContactGroup group = findGroup(oldName);
		group.title = newName;
		//rename room
		RosterGroup room = UCService.xmppConnection.getRoster().getGroup(oldName);
		if (room != null) {
			room.setName(newName);
		}
		Intent intent = new Intent();
	    intent.setAction("com.melrario.android.clovis.action.GROUP_RENAME");
	    MyApplication.getAppContext().sendBroadcast(intent);
	    //remove old group name and add new group name in database
	    UCService.cidDb.deleteGroup(oldName);
	    UCService.cidDb.addGroup(newName);
	    return true;
	}
	
	/**
	 * Works like getCheckedNames but over all groups, without excluding the user's own jid, and
	 * with duplicates removed in both modes.
	 */
	String getAllCheckedNames(boolean alert) {
		ArrayList members = new ArrayList();    	
    	Iterator groupIterator = groups.iterator();
    	while (groupIterator.hasNext()) {    		
    		Iterator memberIterator = ((ContactGroup) groupIterator.next()).members.iterator();
    		while (memberIterator.hasNext()) {
    			ListItem member = (ListItem) memberIterator.next();
    			if (member.selected)
    				if (alert)
    				{
    					if (!members.contains(member.jid))
    						members.add(member.jid);
    				}
    				else if (!members.contains(member.jid) && !member.ucMessage.equals("N"))
    					members.add(member.jid);
    		}
    	}
		Collections.sort(members);
		return members.toString();
	}
	
	void addMemberToSelected(String name, ListItem newMember) {
		ContactGroup group = findSelectedGroup(name);
		if (group == null)
			return;
		if (!containsMember(group, newMember.jid))
			group.addMember(newMember);
	}
	
	boolean containsMember(ContactGroup group, String id) {
		Iterator i = group.members.iterator();
		while (i.hasNext()) {
			ListItem m = (ListItem) i.next();
			if (m.jid.equals(id))
				return true;
		}
		return false;
	}
	
	/**
	 * The reserved name from R.string.tong_msg80 counts as existing, so addGroup and renameGroup
	 * can't take it. Comparison is case-sensitive.
	 */
	boolean groupExists(String name) {
		//disable adding group of the same name as the reserved group name
		if (name.equals(MyApplication.getAppContext().getResources().getString(R.string.tong_msg80)))
			return true;
		Iterator i = groups.iterator();
		while (i.hasNext()) {
			ContactGroup g = (ContactGroup) i.next();
			if (g.title.equals(name))
				return true;
		}
		return false;
	}
	
	/**
	 * Here name is a member jid and each comma-separated entry of members is a group title. For a
	 * known member, its current groups are merged with the new titles, the full list goes to
	 * sendToRoom, and a copy of the member is added to each new group. For an unknown member, only
	 * the new titles are sent.
	 */
	boolean addMembersToGroup(String name, String members) {
		String[] contacts = members.split(",");
		if (contacts.length <= 0)
			return false;
		ListItem member = findMember(name);
		if (member != null) {
			ArrayList group = getGroupNamesContaining(name);
			for (String id : contacts)
				if (!group.contains(id))
					group.add(id);
			ListItem m1 = new ListItem(member);
			UCService.sendToRoom(name, (String[]) group.toArray(new String[group.size()]));
			for (String id : contacts)
				addMember(id, m1);
		}
		else
			UCService.sendToRoom(name, contacts);
		return true;
	}

	String[] getGroupNames() {
		String[] names = new String[groups.size()];
		for (int x = 0; x < names.length; x++)
			names[x] = ((ContactGroup) groups.get(x)).title;
		return names;
	}
	
	List toGroupList() {
		List groupList = new ArrayList();
		Iterator groupIterator = groups.iterator();
		while (groupIterator.hasNext())
			groupList.add(new TextFlag(((ContactGroup) groupIterator.next()).title, false));
		return groupList;
	}

	/**
	 * Removes the first matching entry in each group; breaking right after remove stops the
	 * iterator from advancing over the changed list, which would throw
	 * ConcurrentModificationException.
	 */
	void removeMemberFromGroups(String id) {
		Iterator i1 = groups.iterator();
		while (i1.hasNext())
		{
			ContactGroup g = (ContactGroup) i1.next();
			Iterator i2 = g.members.iterator();
			while (i2.hasNext())
			{
				ListItem m = (ListItem) i2.next();
				if (m.jid.equals(id))
				{
					g.members.remove(m);
					break;
				}
			}			
		}
	}
	
	/**
	 * Replaces a known member's groups: the member is removed from every local group, the listed
	 * titles are sent to sendToRoom, and the member is added back to each listed group.
	 */
	boolean setGroupMembers(String name, String members) {
		String[] contacts = members.split(",");
		if (contacts.length <= 0)
			return false;
		ListItem member = findMember(name);
		if (member != null) {
			new ListItem(member);
			removeMember(name);
			UCService.sendToRoom(name, contacts);
			for (String id : contacts)
				addMember(id, member);
		}
		else
			UCService.sendToRoom(name, contacts);
		return true;
	}

	/**
	 * Uses the selected flags to take members out of the groups where they are selected.
	 */
	void commitSelection() {
		HashMap groupUsers = new HashMap();
		Iterator groupIterator = groups.iterator();
    	while (groupIterator.hasNext())
    	{
    		ContactGroup group = (ContactGroup) groupIterator.next();
    		Iterator memberIterator = group.members.iterator();
    		while (memberIterator.hasNext())
    		{
    			ListItem member = (ListItem) memberIterator.next();
    			// Builds a map from jid to the comma-joined titles of the groups where that member
    			// is selected; a selected in Work and Home gives "Work,Home". Every flag is
    			// cleared on the way.
    			if (member.selected)
    			{
    				if (groupUsers.containsKey(member.jid))
    				{
    					String temp = (String) groupUsers.get(member.jid);
    					groupUsers.put(member.jid, temp + "," + group.title);
    				}
    				else
    					groupUsers.put(member.jid, group.title);
    			}
    			member.selected = false;
    		}
    	}
    	Iterator it = groupUsers.entrySet().iterator();
    	while (it.hasNext())
    	{
    		Map.Entry pairs = (Map.Entry) it.next();
    		RosterEntry participant = UCService.xmppConnection.getRoster().getEntry((String) pairs.getKey());
    		String[] sel_groups = ((String) pairs.getValue()).split(",");
    		boolean added;
    		String newRooms = "";
    		int count = 0;
    		// Keeps only the participant's roster groups that are not in the selected list. If its
    		// roster groups are Work, Home and Club and Work and Home were selected, newRooms
    		// becomes "Club" and setGroupMembers sends just that. With nothing left, the contact
    		// is removed from the roster.
    		Iterator groupIterator2 = participant.getGroups().iterator();
    		while (groupIterator2.hasNext())
    		{
    			RosterGroup room = (RosterGroup) groupIterator2.next();
    			added = true;
    			for (String group : sel_groups)
    			{
    				if (group.equals(room.getName()))
    				{
    					added = false;
    					break;
    				}
    			}
    			if (added)
    			{
    				if (count != 0)
    					newRooms += ",";
    				newRooms += room.getName();
    				count++;
    			}
    		}
    		if (newRooms.length() > 0)
    			setGroupMembers((String) pairs.getKey(), newRooms);
    		else {
    			try {
					UCService.xmppConnection.getRoster().removeEntry(participant);
				} catch (Exception e) {
				}
    		}
    	}
    	groupUsers.clear();
	}
	
	void removeMember(String name) {
		Iterator i1 = groups.iterator();
		while (i1.hasNext()) {
			ContactGroup g = (ContactGroup) i1.next();
			Iterator i2 = g.members.iterator();
			while (i2.hasNext()) {
				ListItem m = (ListItem) i2.next();
				if (m.jid.equals(name)) {
					g.members.remove(m);
					break;
				}
			}
		}
	}
	
	/**
	 * A selected group is identified by title and user together, so the same title may be selected
	 * once per user.
	 */
	void selectGroup(String group, String user) {
		if (!isGroupSelected(group, user))
			selectedGroups.add(new ContactGroup(group, user));
	}
	
	/**
	 * Counts selected members of selected groups, excluding the user's own jid; a contact selected
	 * in two groups counts twice.
	 */
	int countSelected() {
		int count = 0;
        Iterator i1 = selectedGroups.iterator();
        while (i1.hasNext()) {
        	Iterator i2 = ((ContactGroup) i1.next()).members.iterator();
            while (i2.hasNext()) {
            	ListItem o = (ListItem) i2.next();
                if (o.selected && !o.jid.equals(UCService.prefs.getJid()))
                    count++;
            }
        }
        return count;
	}
	
	ContactGroup findGroup(String name) {
		Iterator i = groups.iterator();
		while (i.hasNext()) {
			ContactGroup g = (ContactGroup) i.next();
			if (g.title.equals(name))
				return g;
		}
		return null;
	}
	
	boolean isGroupSelected(String group, String user) {
		Iterator i = selectedGroups.iterator();
		while (i.hasNext()) {
			ContactGroup g = (ContactGroup) i.next();
			if (g.title.equals(group) && g.key.equals(user))
				return true;
		}
		return false;
	}
	
	/**
	 * Counts every selected flag across all groups, the user's own jid included.
	 */
	int countChecked() {
		int count = 0;
        Iterator i1 = groups.iterator();
        while (i1.hasNext()) {
        	Iterator i2 = ((ContactGroup) i1.next()).members.iterator();
            while (i2.hasNext()) {
            	ListItem o = (ListItem) i2.next();
                if (o.selected)
                    count++;
            }
        }
        return count;
	}
	
	/**
	 * Returns one TextFlag per group, in the order of groups, flagged true when the member belongs
	 * to that group.
	 */
	List getGroupsContaining(String member) {
		boolean contained;
		List groupList = new ArrayList();
		Iterator groupIterator = groups.iterator();
		while (groupIterator.hasNext()) {
			contained = false;
			ContactGroup group = (ContactGroup) groupIterator.next();
			Iterator memberIterator = group.members.iterator();
			while (memberIterator.hasNext()) {
				ListItem m = (ListItem) memberIterator.next();
				if (m.jid.equals(member)) {					
					contained = true;
					groupList.add(new TextFlag(group.title, true));
					break;
				}					
			}
			if (!contained)
				groupList.add(new TextFlag(group.title, false));
		}
		return groupList;
	}
	
	ArrayList getGroupNamesContaining(String member) {
		ArrayList names = new ArrayList();
		Iterator groupIterator = groups.iterator();
		while (groupIterator.hasNext()) {
			ContactGroup group = (ContactGroup) groupIterator.next();
			Iterator memberIterator = group.members.iterator();
			while (memberIterator.hasNext()) {
				ListItem m = (ListItem) memberIterator.next();
				if (m.jid.equals(member)) {					
					names.add(group.title);
					break;
				}					
			}
		}
		return names;
	}
	
	/**
	 * Clears the group checked flags and member selections in groups; resetSelection does the same
	 * for selectedGroups.
	 */
	void resetChecks() {
		Iterator groupIterator = groups.iterator();
		while (groupIterator.hasNext()) {
			ContactGroup g = (ContactGroup) groupIterator.next();
			g.checked = false;
			Iterator memberIterator = g.members.iterator();
			while(memberIterator.hasNext()) {
				ListItem m = (ListItem) memberIterator.next();
				m.selected = false;
			}
		}
	}
	
	ListItem findMember(String name) {
		Iterator i1 = groups.iterator();
		while (i1.hasNext()) {
			ContactGroup g = (ContactGroup) i1.next();
			Iterator i2 = g.members.iterator();
			while (i2.hasNext()) {
				ListItem m = (ListItem) i2.next();
				if (m.jid.equals(name))
					return m;
			}
		}
		return null;
	}
	
	void resetSelection() {
		Iterator groupIterator = selectedGroups.iterator();
		while (groupIterator.hasNext()) {
			ContactGroup g = (ContactGroup) groupIterator.next();
			g.checked = false;
			Iterator memberIterator = g.members.iterator();
			while(memberIterator.hasNext()) {
				ListItem m = (ListItem) memberIterator.next();
				m.selected = false;
			}
		}
	}
	
	ContactGroup findSelectedGroup(String title) {
		Iterator i = selectedGroups.iterator();
		while (i.hasNext()) {
			ContactGroup g = (ContactGroup) i.next();
			if (g.title.equals(title))
				return g;
		}
		return null;
	}
	
	/**
	 * Builds "jid:name" pairs joined by ";" for the selected members of selected groups, such as
	 * "a:Ann;b:Bob", and returns an empty string when none are selected. The user's own jid is not
	 * skipped here.
	 */
	String serializeChecked() {
		String checked = "";
		Iterator i1 = selectedGroups.iterator();
		boolean firstValue = true;
        while (i1.hasNext()) {
        	ContactGroup group = (ContactGroup) i1.next();
            Iterator i2 = group.members.iterator();
            while (i2.hasNext()) {
            	ListItem member = (ListItem) i2.next();
                if (member.selected) {
                	if (!firstValue)
                		checked += ";";
                	else
                		firstValue = false;
                    checked += member.jid;
                    checked += ":";
                    checked += UCService.getContactName(member.jid);
                }
            }
        }
        return checked;
	}
}
