/*
 * Adds the iq type to Packet and assembles the iq element in this order: address attributes, type,
 * the subclass's child from toXml, then error and extensions. Subclasses supply only toXml, where
 * null means there is no child.
 */
package app.xmpp.query;

import java.util.Collection;
import java.util.Collections;

/**
 * An iq stanza. Subclasses give the child element (the query) through toXml().
 */
public abstract class IQ extends Packet {
    /**
     * Starts as GET, and setIqType maps null back to GET, so the type attribute is never empty.
     */
    private IqType iqType = IqType.GET;

    public IQ() {
        super();
    }

    /**
     * The child element only (usually {@code <query xmlns='...'>...</query>}); null when the iq has
     * no child.
     */
    public abstract String toXml();

    public IqType getIqType() {
        return iqType;
    }

    public void setIqType(IqType iqType) {
        this.iqType = (iqType == null) ? IqType.GET : iqType;
    }

    /**
     * The child elements as XML strings; empty when the iq has none.
     */
    public Collection<String> getChildren() {
        String child = toXml();
        // An empty string counts as no child, the same as null.
        if (child == null || child.length() == 0) {
            return Collections.emptyList();
        }
        return Collections.singletonList(child);
    }

    @Override
    public String toStanzaXml() {
        StringBuilder buf = new StringBuilder();
        // With id "9ix-0", to "a@b" and RESULT, this opens <iq id="9ix-0" to="a@b" type="result">,
        // taking the type from IqType.toString.
        buf.append("<iq").append(addressXml()).append(" type=\"").append(iqType).append("\">");
        String child = toXml();
        if (child != null) {
            buf.append(child);
        }
        buf.append(extensionsXml());
        buf.append("</iq>");
        return buf.toString();
    }
}
