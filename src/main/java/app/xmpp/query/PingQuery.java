/*
 * Gives an iq whose body is always the same empty urn:xmpp:ping element; the class holds no state.
 */
package app.xmpp.query;

/**
 * The urn:xmpp:ping request (empty ping element).
 */
public class PingQuery extends IQ {

    public PingQuery() {
        super();
    }

    @Override
    public String toXml() {
        return "<ping xmlns='urn:xmpp:ping'/>";
    }
}
