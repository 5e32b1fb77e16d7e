package b.b.a.filter;

import app.xmpp.query.Packet;

/**
 * Interface that allows for implementing classes to filter packets.
 * Packet filters are used when examining incoming packets to see if they meet a
 * specific criteria.
 *
 */
public interface PacketFilter {

    /**
     * Tests whether or not the specified packet should pass the filter or not.
     *
     * @param packet the packet to test.
     * @return true if and only if the packet passes the filter.
     */
    public boolean accepts(Packet packet);
}
