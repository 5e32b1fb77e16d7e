/*
 * Saves the font size for the tapped row of FontSizeDialog, hides the dialog and refreshes the
 * owner's summary.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.AdapterView;

//-----------------------------------------------------------------------------
// Font Size Item Click Listener
// Click listener for font size list
//-----------------------------------------------------------------------------

class FontSizeItemClickListener implements AdapterView.OnItemClickListener
{
	final FontSizeDialog parent;
	FontSizeItemClickListener( FontSizeDialog dl )
	{
		parent = dl;
	}
	@Override
	public void onItemClick( AdapterView a, View v, int position, long row )
	{
		// Positions 0 to 3 store 8, 13, 18 and 23; any other position saves nothing but still
		// hides the dialog.
		switch( position )
		{
			case 0:
				parent.owner.prefs.setMsgFontSize( 8 );
				break;
			case 1:
				parent.owner.prefs.setMsgFontSize( 13 );
				break;
			case 2:
				parent.owner.prefs.setMsgFontSize( 18 );
				break;
			case 3:
				parent.owner.prefs.setMsgFontSize( 23 );
				break;
		}
		// hide keeps the dialog for reuse, and FontSizeDialog.show marks the row again from the
		// stored size before showing it.
		parent.owner.fontSizeDialog.hide();
		parent.owner.updateFontSizeSummary();
	}

}
