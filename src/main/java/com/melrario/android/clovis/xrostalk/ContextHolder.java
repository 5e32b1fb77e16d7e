/*
 * Pairs a lo_mygroup with a Context; the group is fixed, the context may be reassigned.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;

public class ContextHolder {
	final lo_mygroup group;
	Context context;
	
	ContextHolder(lo_mygroup group, Context context) { 
		this.group = group;
		this.context = context;
	}
}
