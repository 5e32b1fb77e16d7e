/*
 * Popup offering two ways to get a picture for the detail screen. One option calls
 * activity.launchCamera and the other calls activity.pickImage, and both then hide
 * activity.editDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class MediaPopupDialog3 extends Dialog implements View.OnClickListener {
    final lo_person_detail activity;

    public MediaPopupDialog3(lo_person_detail activity, Context context, int Theme_translucent_NoTitleBar) {
        super(context, Theme_translucent_NoTitleBar);
        this.activity = activity;
        setContentView(R.layout.dialog_profile_media_popup);
        findViewById(R.id.profile_media_popup_fromreal_picture).setOnClickListener(this);
        findViewById(R.id.profile_media_popup_from_picture).setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Clicks from any other view id are ignored and leave the popup open.
        switch (view.getId()) {
            case R.id.profile_media_popup_fromreal_picture:
                this.activity.launchCamera();
                this.activity.editDialog.hide();
                return;
            case R.id.profile_media_popup_from_picture:
                this.activity.pickImage();
                this.activity.editDialog.hide();
                return;
            default:
                return;
        }
    }
}
