/*
 * Builds the call-options popup for a person detail screen and sends each tapped option to one way
 * of reaching the selected number. The constructor makes visible only the options the current
 * setup allows: cellular when UCService.useCellularCall is set, and voice and video when the AIDL
 * service is bound. The has* flags and optionCount record what was shown. onClick reads the number
 * from activity.getSelectedNumber(), starts the matching intent or service call, and then hides
 * activity.callOptionsDialog in every handled case.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class CallPopupDialog extends Dialog implements View.OnClickListener {
    public boolean has3gCall = false;
    public boolean hasVideoCall = false;
    public boolean hasVoiceCall = false;
    /**
     * Counts the options made visible, one increment per option. For example, cellular on with the
     * service bound and video off gives 2.
     */
    public int optionCount = 0;
    final lo_person_detail activity;

    public CallPopupDialog(lo_person_detail activity, Context context, int Theme_translucent_NoTitleBar) {
        super(context, Theme_translucent_NoTitleBar);
        this.activity = activity;
        setContentView(R.layout.dialog_profile_call_popup);
        // Visibility values are View constants: 0 is VISIBLE and 8 is GONE. Hidden options
        // therefore collapse rather than leaving blank space in the popup.
        findViewById(R.id.profile_call_popup_fms_call).setVisibility(8);
        if (UCService.useCellularCall) {
            findViewById(R.id.profile_call_popup_3g_call).setVisibility(0);
            findViewById(R.id.profile_call_popup_3g_call).setOnClickListener(this);
            this.has3gCall = true;
            this.optionCount++;
        } else {
            findViewById(R.id.profile_call_popup_3g_call).setVisibility(8);
        }
        findViewById(R.id.profile_call_popup_sms).setOnClickListener(this);
        findViewById(R.id.profile_call_popup_sms).setVisibility(8);
        // Voice and video need the VoIP service; video also needs session.isUseVideoCall().
        // optionCount therefore ranges from 0 to 3.
        if (UCService.mainActivity.aidlService != null) {
            findViewById(R.id.profile_call_popup_fmc_voice_call).setVisibility(0);
            findViewById(R.id.profile_call_popup_fmc_voice_call).setOnClickListener(this);
            this.hasVoiceCall = true;
            this.optionCount++;
            // The early returns end the constructor once video visibility is decided, so the two
            // hiding lines at the end run only when no service is bound.
            if (activity.session.isUseVideoCall()) {
                findViewById(R.id.profile_call_popup_fmc_video_call).setVisibility(0);
                findViewById(R.id.profile_call_popup_fmc_video_call).setOnClickListener(this);
                this.hasVideoCall = true;
                this.optionCount++;
                return;
            }
            findViewById(R.id.profile_call_popup_fmc_video_call).setVisibility(8);
            return;
        }
        findViewById(R.id.profile_call_popup_fmc_voice_call).setVisibility(8);
        findViewById(R.id.profile_call_popup_fmc_video_call).setVisibility(8);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_call_popup_3g_call:
                // An empty number skips the call, but the dialog is still hidden below.
                String number = this.activity.getSelectedNumber();
                if (number.length() > 0) {
                    Intent intent = new Intent("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + number));
                    // UCService.active is set before each startActivity in this file, just ahead
                    // of leaving for another activity.
                    UCService.active = true;
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                this.activity.callOptionsDialog.hide();
                return;
            case R.id.profile_call_popup_fms_call:
                String number2 = this.activity.getSelectedNumber();
                if (number2.length() > 0) {
                    // Dashes are stripped. A leading 9 is then added when the digits don't already
                    // start with 9 and are either at least 9 digits not beginning 01, exactly 8
                    // digits beginning 1, or at least 5 digits beginning with neither 0 nor 1. For
                    // example, 1234-5678 becomes 912345678 and 02-123-4567 becomes 9021234567,
                    // while 010-1234-5678 stays 01012345678.
                    String temp = number2.replace("-", "");
                    if (!temp.startsWith("9")) {
                        if ((!temp.startsWith("01")) && temp.length() >= 9) {
                            temp = "9" + temp;
                        } else if ((temp.length() == 8) && temp.startsWith("1")) {
                            temp = "9" + temp;
                        } else if (temp.length() >= 5 && !temp.startsWith("0") && !temp.startsWith("1")) {
                            if (!temp.startsWith("9")) {
                                temp = "9" + temp;
                            }
                        }
                    }
                    temp = "#" + temp;
                    Intent intent2 = new Intent("android.intent.action.CALL");
                    // Uri.fromParts encodes the scheme-specific part, so the leading # in temp is
                    // escaped instead of being read as a fragment marker. The third argument
                    // supplies the fragment.
                    intent2.setData(Uri.fromParts("tel", temp, "#"));
                    UCService.active = true;
                    this.activity.startActivity(intent2);
                    this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                this.activity.callOptionsDialog.hide();
                return;
            case R.id.profile_call_popup_sms:
                String number3 = this.activity.getSelectedNumber();
                if (number3.length() > 0) {
                    Intent intent3 = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + number3));
                    UCService.active = true;
                    this.activity.startActivity(intent3);
                    this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                this.activity.callOptionsDialog.hide();
                return;
            case R.id.profile_call_popup_fmc_voice_call:
                String number4 = this.activity.getSelectedNumber();
                // Voice and video both go through the bound service with dashes removed, and the
                // boolean argument picks video. Any exception is ignored, and the dialog still
                // closes.
                if (UCService.mainActivity.aidlService != null) {
                    try {
                        UCService.mainActivity.aidlService.makeCall(number4.replaceAll("-", ""), false, "local", "");
                    } catch (Exception e) {
                    }
                }
                this.activity.callOptionsDialog.hide();
                return;
            case R.id.profile_call_popup_fmc_video_call:
                String number5 = this.activity.getSelectedNumber();
                if (UCService.mainActivity.aidlService != null) {
                    try {
                        UCService.mainActivity.aidlService.makeCall(number5.replaceAll("-", ""), true, "local", "");
                    } catch (Exception e2) {
                    }
                }
                this.activity.callOptionsDialog.hide();
                return;
            default:
                return;
        }
    }
}
