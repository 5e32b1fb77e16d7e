package com.melrario.android.clovis.xrostalk;

import b.b.protocol.i;

/**
 * Both failure callbacks mark the service disconnected, block the calling thread for five seconds,
 * then broadcast 140 to clients.
 */
class ReconnectListener implements i {
    final UCService service;

    ReconnectListener(UCService service) {
        this.service = service;
    }

    @Override
    public void a() {
        UCService.prefs.setConnected(false);
        try {
            Thread.sleep(5000L);
        } catch (Exception e) {}
        UCService.broadcastToClients(140, 0, 0, null);
    }

    @Override
    public void a(Exception error) {
        UCService.prefs.setConnected(false);
        try {
            Thread.sleep(5000L);
        } catch (Exception e) {}
        UCService.broadcastToClients(140, 0, 0, null);
    }

    @Override
    public void b() {}
}
