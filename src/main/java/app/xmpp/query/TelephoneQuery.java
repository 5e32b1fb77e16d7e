/*
 * Builds the jabber:iq:pushinfo query body from three strings, always writing username, telephone
 * and RegID in that order, each escaped.
 */
package app.xmpp.query;

/**
 * The jabber:iq:pushinfo query: username, telephone and the push registration id (RegID).
 */
public class TelephoneQuery extends IQ {
    /**
     * All three fields start empty, so an unset value still yields its element.
     */
    private String username = "";
    private String telephone = "";
    private String regId = "";

    public TelephoneQuery() {
        super();
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:pushinfo'>");
        buf.append("<username>").append(escape(username)).append("</username>");
        buf.append("<telephone>").append(escape(telephone)).append("</telephone>");
        // The regId field goes out as the RegID element, the only capitalized tag in this query.
        buf.append("<RegID>").append(escape(regId)).append("</RegID>");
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

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}
