/*
 * Preference screen activity whose onCreate adds nothing beyond the base class.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Prefs extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
