/*
 * Attribute id arrays for four custom styleables, each paired with index constants that give a
 * position in its array. The ToggleImageButton array has ten entries, indexed 0 to 9 by its
 * constants. For example, ToggleImageButton_checked = 7 selects the eighth id. The other three
 * arrays hold one id each, at index 0.
 */
package com.melrario.android.clovis.xrostalk;

public final class StyleableAttributes {
    public static final int[] IconPreference = { 2130771969 };
    public static final int IconPreference_icon = 0;
    public static final int[] ImageView = { 2130771968 };
    public static final int ImageView_cfx_link = 0;
    public static final int[] SlidingTab = { 2130771973 };
    public static final int SlidingTab_orientation = 0;
    public static final int[] ToggleImageButton = { 16842960, 16842996, 16842997, 16843037, 16843093, 16843097, 16843137, 2130771970, 2130771971, 2130771972 };
    public static final int ToggleImageButton_android_id = 0;
    public static final int ToggleImageButton_android_layout_width = 1;
    public static final int ToggleImageButton_android_layout_height = 2;
    public static final int ToggleImageButton_android_scaleType = 3;
    public static final int ToggleImageButton_android_height = 4;
    public static final int ToggleImageButton_android_width = 5;
    public static final int ToggleImageButton_android_layout_weight = 6;
    public static final int ToggleImageButton_checked = 7;
    public static final int ToggleImageButton_unchecked = 8;
    public static final int ToggleImageButton_bgdrawables = 9;
}
