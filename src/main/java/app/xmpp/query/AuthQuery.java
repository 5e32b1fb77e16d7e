/*
 * Holds four jabber:iq:auth strings and writes them back as one query element, always with all
 * four children. The fields start empty, so an unset one still appears, for instance as
 * <digest></digest>; the setters store their argument as is.
 */
package app.xmpp.query;

/**
 * A jabber:iq:auth reply as parsed (username, password, digest, resource).
 */
public class AuthQuery extends IQ {
    private String username = "";
    private String password = "";
    private String digest = "";
    private String resource = "";

    public AuthQuery() {
        super();
    }

    /**
     * Each value is escaped, so a password such as a<b&c goes out as a&lt;b&amp;c; the element
     * order is username, password, digest, resource.
     */
    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:auth'>");
        buf.append("<username>").append(escape(username)).append("</username>");
        buf.append("<password>").append(escape(password)).append("</password>");
        buf.append("<digest>").append(escape(digest)).append("</digest>");
        buf.append("<resource>").append(escape(resource)).append("</resource>");
        buf.append("</query>");
        return buf.toString();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
