/*
 * Timer task that asks UCService for the profile of the detail screen's contact each time it runs.
 * It runs on the Timer's thread, not the UI thread.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final lo_person_detail activity;

    RefreshTimerTask(lo_person_detail lo_person_detail) {
        this.activity = lo_person_detail;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        UCService.requestUserProfile(this.activity.contactJid);
    }
}
