/*
 * A mutable holder for one millisecond time value, set at construction.
 */
package com.melrario.android.clovis.xrostalk;

public class TimestampHolder {
	
	 long timeMillis;  
     
     TimestampHolder(long timeMillis) {
	   this.timeMillis = timeMillis;
    }
}
