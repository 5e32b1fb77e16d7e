/*
 * Pairs the optional field-request iq with the auth iq so both travel together. The constructor
 * stores both exactly as given, and neither can be replaced afterwards.
 */
package app.xmpp.protocol;

import app.xmpp.query.IQ;

/**
 * What Connection.login sends: the jabber:iq:auth set query (the app's AuthQuery), optionally
 * preceded by the jabber:iq:auth get that asks for the fields (the app's UsernameAuthQuery).
 */
public class LoginPacket {
    private final IQ fieldsQuery;
    private final IQ authQuery;

    public LoginPacket(IQ fieldsQuery, IQ authQuery) {
        this.fieldsQuery = fieldsQuery;
        this.authQuery = authQuery;
    }

    /** The get sent first, or null. */
    public IQ getFieldsQuery() {
        return fieldsQuery;
    }

    public IQ getAuthQuery() {
        return authQuery;
    }
}
