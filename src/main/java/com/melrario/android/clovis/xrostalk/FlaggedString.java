/*
 * Pairs a text value with a selected flag set at construction.
 */
package com.melrario.android.clovis.xrostalk;

public class FlaggedString {

	String text = "";
	boolean selected;

	FlaggedString(String text, boolean flag) {
		this.text = text;
		selected = flag;
	}
}
