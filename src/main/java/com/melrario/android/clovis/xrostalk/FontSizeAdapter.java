/*
 * Array adapter for a font-size list: each row shows a TextFlag's text drawn at a size chosen by
 * the row's position, plus a check box that shows the item's flag.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class FontSizeAdapter extends ArrayAdapter {
	private LayoutInflater 	inflater;
	ArrayList 				items;

	public FontSizeAdapter(Context context, int resource,
			int textViewResourceId, ArrayList objects) {
		super(context, resource, textViewResourceId, objects);
		this.items = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextFlag 	e = null; 
		TextView row;

		// Items must be TextFlag objects.
		e = (TextFlag) items.get(position);

		// A new row is inflated on every call, without reusing convertView.
		View v = inflater.inflate(R.layout.row_fontsize, null);
		row = (TextView) v.findViewWithTag ("message");
		row.setText(e.text);

		// Positions 0 to 3 get sizes 8, 13, 18 and 23, each 5 larger than the last; any later
		// position keeps the layout's default size.
		switch (position)
		{
			case 0	:	
				row.setTextSize(8.0f);
				break;
			case 1		:			
				row.setTextSize(13.0f);
				break;
			case 2		:
				row.setTextSize(18.0f);
				break;
			case 3			:
				row.setTextSize(23.0f);
				break;
		}

		CheckBox cb = (CheckBox) v.findViewWithTag( "check" );
		cb.setChecked (e.flag);
		// The check box is made non-focusable and non-clickable so taps reach the list row instead
		// of toggling the box.
		cb.setFocusable (false);  
		cb.setClickable (false);
		return v;
	}

}
