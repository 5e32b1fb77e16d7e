/*
 * Timer task that cancels the service timers when it runs, but only while UCService.timerMain is
 * set.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

class KeepAliveTask extends TimerTask {
    final UCService service;

    KeepAliveTask(UCService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (UCService.timerMain != null) {
            UCService.cancelTimers();
        }
    }
}
