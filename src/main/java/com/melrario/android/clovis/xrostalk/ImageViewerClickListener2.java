/*
 * Opens lo_image_viewer from the detail screen, passing weburl set to NO.
 * overridePendingTransition comes right after startActivity so the slide animation applies to this
 * launch.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;

class ImageViewerClickListener2 implements View.OnClickListener {
    final lo_person_detail activity;

    ImageViewerClickListener2(lo_person_detail lo_person_detail) {
        this.activity = lo_person_detail;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, lo_image_viewer.class);
        intent.putExtra("weburl", "NO");
        UCService.active = true;
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
