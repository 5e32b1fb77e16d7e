/*
 * Array adapter that shows each String item as a phone number formatted by PhoneNumberUtils, in a
 * row built from the given layout.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class PhoneNumberAdapter extends ArrayAdapter {
	private LayoutInflater 	inflater;
	private List 			items;
	private int 			layoutResId;

	public PhoneNumberAdapter(Context context, int layoutResId, List objects) {
		super(context, layoutResId, objects);
		this.items = objects;
		this.layoutResId = layoutResId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = inflater.inflate(layoutResId, null);
		TextView tv = (TextView) result.findViewWithTag("popup_string");
		// Items must be Strings, or the cast fails; each row is inflated anew and its text set to
		// the formatted number.
		tv.setText(PhoneNumberUtils.formatNumber((String) items.get(position)));
		return result;
	}

}
