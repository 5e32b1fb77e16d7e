package b.b.a.filter;

import app.xmpp.query.Packet;

/**
 * Filters for a specific class or sub-class of Packet.
 *
 */
public class PacketTypeFilter implements PacketFilter {

    Class packetType;

    /**
     * Creates a new packet type filter.
     *
     * @param packetType desired type that a packet must be to pass the filter.
     * @throws IllegalArgumentException if the packet type is not a sub-class
     *     of Packet.
     */
    public PacketTypeFilter(Class packetType) {
        // Checked once at construction, so accepts needs no check of its own. A null type throws
        // NullPointerException here.
        if (!Packet.class.isAssignableFrom(packetType)) {
            throw new IllegalArgumentException("Packet type must be a sub-class of Packet.");
        }

        this.packetType = packetType;
    }

    @Override
    public boolean accepts(Packet packet) {
        // isInstance lets subclasses pass and always rejects a null packet.
        return packetType.isInstance(packet);
    }

    @Override
    public String toString() {
        return "PacketTypeFilter: " + packetType.getName();
    }
}
