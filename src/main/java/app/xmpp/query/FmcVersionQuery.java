/*
 * Holds username, version, update URL and must values and writes all four, escaped, into a
 * jabber:iq:fmcversion query in that order. username has no getter; the other three can be set and
 * read back. The getters return the raw strings, not the escaped text.
 */
package app.xmpp.query;

public class FmcVersionQuery extends IQ {
    String username = "";
    String version = "";
    String updateUrl = "";
    String must = "";

    @Override
    public String toXml() {
        String username = "<username>" + encodeXml(this.username) + "</username>";
        String version = "<version>" + encodeXml(this.version) + "</version>";
        // Escaping matters here because a URL with a query string such as a?x=1&y=2 is written
        // with &amp;, which keeps the element well formed.
        String updateUrl = "<updateurl>" + encodeXml(this.updateUrl) + "</updateurl>";
        String must = "<must>" + encodeXml(this.must) + "</must>";

        return "<query xmlns='jabber:iq:fmcversion'>" + username + version + updateUrl +
                must + "</query>";
    }

    /**
     * Uses the same five-character escaping as the other queries; a null field returns null and is
     * written as the text null.
     */
    private static String encodeXml(String in) {
        if (in == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(in.length());
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public void setUsername(String in) {
        username = in;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String in) {
        version = in;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String in) {
        updateUrl = in;
    }

    public String getMust() {
        return must;
    }

    public void setMust(String in) {
        must = in;
    }
}
