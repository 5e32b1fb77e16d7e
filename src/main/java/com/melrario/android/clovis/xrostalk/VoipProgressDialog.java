/*
 * Dialog that shows the dialog_lo_setup_voip_progress layout in the given theme; it keeps the
 * owning lo_setup_voip but adds no behaviour of its own.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;

public class VoipProgressDialog extends Dialog{	
	final lo_setup_voip voipSetup;
	public VoipProgressDialog(lo_setup_voip voipSetup,Context context, int theme) {
		super(context, theme);
		this.voipSetup = voipSetup;
		setContentView(R.layout.dialog_lo_setup_voip_progress);
	}
}
