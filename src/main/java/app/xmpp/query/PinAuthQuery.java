/*
 * Builds the body of a jabber:iq:pinauth iq. The four strings stored by the setters are written as
 * child elements of one query element, each passed through escape, in a fixed order. toXml returns
 * only the query element; the surrounding iq element is not built here.
 */
package app.xmpp.query;

/**
 * The jabber:iq:pinauth check (sent with packet id pincheck1 or pincheck2, the reply echoes it): username, telephone, pin, password.
 */
public class PinAuthQuery extends IQ {
    /**
     * All four fields start empty, so a field that was never set still gets its element in toXml
     * rather than being left out.
     */
    private String username = "";
    private String telephone = "";
    private String pin = "";
    private String password = "";

    public PinAuthQuery() {
        super();
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        // The children always appear in the order username, telephone, pin, password, and every
        // one of them is always written.
        buf.append("<query xmlns='jabber:iq:pinauth'>");
        buf.append("<username>").append(escape(username)).append("</username>");
        buf.append("<telephone>").append(escape(telephone)).append("</telephone>");
        buf.append("<pin>").append(escape(pin)).append("</pin>");
        buf.append("<password>").append(escape(password)).append("</password>");
        buf.append("</query>");
        return buf.toString();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
