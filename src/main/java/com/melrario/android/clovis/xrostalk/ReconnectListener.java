/*
 * Reacts to the connection closing, normally or on error, by marking the service disconnected in
 * preferences, waiting five seconds and then broadcasting code 140 to clients.
 */
package com.melrario.android.clovis.xrostalk;

import b.b.protocol.ConnectionListener;

class ReconnectListener implements ConnectionListener {
    final UCService service;

    ReconnectListener(UCService service) {
        this.service = service;
    }

    @Override
    public void connectionClosed() {
        UCService.prefs.setServiceConnected(false);
        try {
            // The five-second sleep blocks the calling thread, and an interruption just cuts the
            // wait short.
            Thread.sleep(5000L);
        } catch (Exception e) {}
        UCService.broadcastToClients(140, 0, 0, null);
    }

    @Override
    public void connectionClosedOnError(Exception error) {
        UCService.prefs.setServiceConnected(false);
        try {
            Thread.sleep(5000L);
        } catch (Exception e) {}
        UCService.broadcastToClients(140, 0, 0, null);
    }

    @Override
    public void reconnectionSuccessful() {}
}
