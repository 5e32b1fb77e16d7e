/*
 * Array adapter that draws each TextFlag item as a row holding a label and a check box that
 * mirrors the item's flag.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public class CheckListAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private List items;
	private int layoutResId;

	public CheckListAdapter(Context context, int layoutResId, List objects) {
		super(context, layoutResId, objects);
		this.items = objects;
		this.layoutResId = layoutResId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so every row's
		// label and check state are set from scratch.
		View result = inflater.inflate(layoutResId, null);
		TextView tv = (TextView) result.findViewWithTag("popup_string");
		// the special default entry is shown with its localized label
		if (((TextFlag) items.get(position)).text.equals(UCService.defaultLabel))
			tv.setText(MyApplication.getAppContext().getResources().getString(R.string.tong_msg80));
		else
			tv.setText(((TextFlag) items.get(position)).text);
		CheckBox cb = (CheckBox) result.findViewWithTag( "check" );
		// Items must be TextFlag objects; any other element type fails the cast.
		cb.setChecked(((TextFlag) (items.get(position))).flag);
		return result;
	}

}
