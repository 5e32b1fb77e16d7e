/*
 * Opens the system contact editor prefilled from the detail screen: an empty name, mobileNumber
 * and publicNumber as the two phones, and lastNumber in the email slot.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;

class ContactInsertClickListener implements View.OnClickListener {
    final lo_person_detail activity;

    ContactInsertClickListener(lo_person_detail lo_person_detail) {
        this.activity = lo_person_detail;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.putExtra("name", "");
        intent.putExtra("phone", this.activity.mobileNumber);
        // The type ints are ContactsContract codes: phone type 2 is mobile, secondary type 3 is
        // work, and email type 2 is work.
        intent.putExtra("phone_type", 2);
        intent.putExtra("secondary_phone", this.activity.publicNumber);
        intent.putExtra("secondary_phone_type", 3);
        intent.putExtra("email", this.activity.lastNumber);
        intent.putExtra("email_type", 2);
        UCService.active = true;
        this.activity.startActivity(intent);
    }
}
