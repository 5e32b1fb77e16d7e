/*
 * Callback for incoming packets; it is called for each packet that passes the filter the listener
 * was registered with.
 */
package b.b.protocol;

import app.xmpp.query.Packet;

/**
 * Receives the incoming packets its filter accepts (see Connection.addPacketListener).
 */
public interface PacketListener {
    void processPacket(Packet packet);
}
