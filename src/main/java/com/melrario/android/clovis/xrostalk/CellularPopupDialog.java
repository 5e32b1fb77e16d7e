/*
 * Popup on the detail screen that switches the cellular number between shown and hidden. Each
 * choice calls activity.syncUserInfo with Y or N, updates the session setting and the displayed
 * number text, and then hides activity.selfActionDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class CellularPopupDialog extends Dialog implements View.OnClickListener {
    final lo_person_detail activity;

    public CellularPopupDialog(lo_person_detail activity, Context context, int Theme_translucent_NoTitleBar) {
        super(context, Theme_translucent_NoTitleBar);
        this.activity = activity;
        setContentView(R.layout.dialog_profile_cellular_popup);
        findViewById(R.id.profile_cellular_popup_public).setOnClickListener(this);
        findViewById(R.id.profile_cellular_popup_private).setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_cellular_popup_private:
                // Going private depends on syncUserInfo returning true. If it returns false, the
                // session is set back to Y and the number from row 0 is shown again.
                if (this.activity.syncUserInfo("N")) {
                    this.activity.session.setCellularInfoView("N");
                    this.activity.phoneNumberView.setText(this.activity.getResources().getString(R.string.tong_msg_private));
                } else {
                    this.activity.session.setCellularInfoView("Y");
                    this.activity.selectedRow = 0;
                    this.activity.phoneNumberView.setText(this.activity.getSelectedNumber());
                }
                this.activity.selfActionDialog.hide();
                return;
            case R.id.profile_cellular_popup_public:
                // The public choice ignores syncUserInfo's result and always stores Y in the
                // session.
                this.activity.syncUserInfo("Y");
                this.activity.session.setCellularInfoView("Y");
                // selectedRow is reset to 0 before getSelectedNumber is read for the text.
                this.activity.selectedRow = 0;
                this.activity.phoneNumberView.setText(this.activity.getSelectedNumber());
                this.activity.selfActionDialog.hide();
                return;
            default:
                return;
        }
    }
}
