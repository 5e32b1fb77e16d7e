/*
 * Holds a contact's display name plus enabled and selected flags, all set through the
 * package-private constructor.
 */
package com.melrario.android.clovis.xrostalk;

public class ContactEntry {
	
	 String name;
     boolean enabled;
     boolean selected;
     
     ContactEntry(String name, boolean enabled, boolean selected ) {
       this.name = name;
       this.enabled = enabled;
       this.selected = selected;
    }
}
