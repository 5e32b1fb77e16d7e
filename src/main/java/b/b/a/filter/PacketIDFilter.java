package b.b.a.filter;

import app.xmpp.query.Packet;

/**
 * Filters for a packet with a specific packet ID.
 * 
 */
public class PacketIDFilter implements PacketFilter {

    private String packetId;

    /**
     * Creates a new packet ID filter. The packet ID
     * cannot be <tt>null</tt>.
     *
     * @param packetId the packet ID to filter for.
     */
    public PacketIDFilter(String packetId) {
        // Rejecting null here lets accepts call equals on packetId with no null check.
        if (packetId == null) {
            throw new IllegalArgumentException("Packet ID cannot be null.");
        }
        this.packetId = packetId;
    }

    @Override
    public boolean accepts(Packet packet) {
        // A packet whose ID is null never passes, because String.equals(null) is false.
        return packetId.equals(packet.getPacketID());
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("PacketIDFilter by id: ").append(packetId);
        return buf.toString();
    }
}
