/*
 * Preference row built on the icon_preference layout, with an optional icon read from the first
 * IconPreference styled attribute. The icon is drawn only after setShowIcon(true) and a rebind;
 * when it is shown without a drawable, the icon view is hidden.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class IconPreference extends Preference 
{
	private Drawable icon = null;
	boolean showIcon = false;
	
	public IconPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public IconPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setLayoutResource(R.layout.icon_preference);
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.IconPreference, defStyle, 0);
		
		icon = a.getDrawable(0);
	}
	
	/**
	 * No refresh is requested here; the change shows at the next bind.
	 */
	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		// With showIcon false, the layout's icon view is left as inflated.
		if (showIcon)
		{
			ImageView iconView = (ImageView) view.findViewById(R.id.icon);
			if (iconView != null)
			{
				if (icon != null) {
					iconView.setImageDrawable(icon);
				} else {
					iconView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void setIcon(Drawable icon) {
		// Only a non-null drawable that differs from the current one is stored and triggers a
		// refresh, so passing null never clears the icon.
		if ((this.icon == null && icon != null) || (icon != null && ! icon.equals(this.icon)))
		{
			this.icon = icon;
			notifyChanged();
		}
	}
}
