/*
 * Timer task that, while timerRepeat is set, takes a wake lock and plays the alert, and may
 * rebroadcast the last notice with code 131.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

class StatusUpdateTask extends TimerTask {
    final UCService service;

    StatusUpdateTask(UCService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (UCService.timerRepeat != null)
        {
            WakeLockHelper.acquireWakeLock(MyApplication.getAppContext());
            UCService.playAlert(MyApplication.getAppContext());
            // The notice is skipped when suppressAlert is set or lastNotice is null or empty, but
            // the wake lock and alert still happen.
            if ((!UCService.suppressAlert) && (UCService.lastNotice != null) && (UCService.lastNotice.length() > 0)) {
                UCService.broadcastToClients(131, 0, 0, UCService.lastNotice);
            }
        }
    }
}
