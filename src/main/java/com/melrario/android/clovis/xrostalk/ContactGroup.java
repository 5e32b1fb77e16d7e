/*
 * Holds one titled group of contact ListItem rows and a group-level checked flag. Adapters read
 * the members, and setAllChecked copies one selection value onto every member.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactGroup{
	String title;
	String key;
	ArrayList members = new ArrayList();
	boolean checked = false;
	
	ContactGroup(String title,String key){
		this.title = title;
		this.key = key;
	}
	
	void addMember(ListItem l){
		this.members.add(l);
	}

	/**
	 * This leaves the group's own checked flag unchanged, so callers set that separately.
	 */
	void setAllChecked(boolean ch) {
		Iterator it=this.members.iterator();		 
		while(it.hasNext()){
			ListItem p = (ListItem)it.next();
			p.selected = ch;
		}
	}
	
}
