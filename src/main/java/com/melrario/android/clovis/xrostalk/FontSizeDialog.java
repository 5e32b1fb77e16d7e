package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

//-----------------------------------------------------------------------------
// Font Size Dialog
// A dialog class to control font size of chat/memo dialogs.
//-----------------------------------------------------------------------------

public class FontSizeDialog extends Dialog 
{
	final lo_setup_chatmemo owner;
	/**
	 * Four TextFlag rows whose order must match the positions handled in
	 * FontSizeItemClickListener, which stores sizes 8, 13, 18 and 23.
	 */
	ArrayList items;
	FontSizeAdapter adapter;
	//-----------------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------------
	public FontSizeDialog( lo_setup_chatmemo parent, Context ctx, int theme ) 
	{
		super( ctx, theme );
		owner = parent;
		setContentView( R.layout.dialog_set_font_size );
		ListView lv = (ListView)findViewById( R.id.fontlist );
		items = new ArrayList();	
		items.add( new TextFlag( parent.getResources().getString( R.string.tong_msg170 ), false ) );
		items.add( new TextFlag( parent.getResources().getString( R.string.tong_msg171 ), false ) );
		items.add( new TextFlag( parent.getResources().getString( R.string.tong_msg172 ), false ) );
		items.add( new TextFlag( parent.getResources().getString( R.string.tong_msg173 ), false ) );
	    adapter = new FontSizeAdapter( ctx, 0, 0, items );
	    lv.setAdapter( adapter );
	    lv.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
		lv.setOnItemClickListener( new FontSizeItemClickListener( this ) );		
	}
	//-----------------------------------------------------------------------------
	// selectCurrentFontSize
	// Select current font size option
	//-----------------------------------------------------------------------------
	void selectCurrentFontSize()
	{	
		int curFontSize = owner.prefs.getMsgFontSize();		// Get current font size value
		// Clears every flag first, so exactly one row ends up marked.
		Iterator<TextFlag> itemIter = items.iterator();
		while ( itemIter.hasNext() )
		{
			TextFlag sf = itemIter.next();
			sf.flag = false;
		}
		// Stored sizes map by range: below 13 to row 0, exactly 13 to row 1, 14 to 18 to row 2,
		// above 18 to row 3. For example, 18 gives row 2 and 20 gives row 3.
		if( curFontSize == 13 )							// Check if small
		{
			( (TextFlag)items.get( 1 ) ).flag = true;
		}
		else if( curFontSize < 13 )						// Check if smaller
		{
			( (TextFlag)items.get( 0 ) ).flag = true;
		}
		else if( curFontSize <= 18 )					// Check if medium
		{
			( (TextFlag)items.get( 2 ) ).flag = true;
		}
		else											// Check if large
		{
			( (TextFlag)items.get( 3 ) ).flag = true;
		}
		// The list redraws with the new flags only after this call.
		adapter.notifyDataSetChanged();
	}
	//-----------------------------------------------------------------------------
	// cancel
	// Request cancellation of dialog.
	//-----------------------------------------------------------------------------
	@Override
	public void cancel()
	{
		super.cancel();
	}	
	//-----------------------------------------------------------------------------
	// show
	// Show dialog and select appropriate font size option
	//-----------------------------------------------------------------------------
	@Override
	public void show()
	{
		// Runs before every show, so a reused dialog reflects a size saved since it was last open.
		selectCurrentFontSize();						// Select font size option
		super.show();									// Show dialog
	}
}
