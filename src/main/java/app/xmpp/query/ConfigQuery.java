/*
 * Holds four string settings but serializes only fmcPwd, escaped, inside a jabber:iq:config query.
 * The primary, secondary and tertiary values are stored by their setters, and toXml does not read
 * them.
 */
package app.xmpp.query;

public class ConfigQuery extends IQ {
    String primaryValue = "";
    String secondaryValue = "";
    String tertiaryValue = "";
    String fmcPwd = "";

    public ConfigQuery() {
        super();
    }

    @Override
    public String toXml() {
        // Only this field reaches the output; because it starts as an empty string, an unset value
        // gives <fmcPWD></fmcPWD>.
        String fmcPwd = "<fmcPWD>" + encodeXml(this.fmcPwd) + "</fmcPWD>";

        return "<query xmlns='jabber:iq:config'>" + fmcPwd + "</query>";
    }

    /**
     * Escapes &, <, >, " and ' to entities, so p&q becomes p&amp;q; null returns null.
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

    public void setPrimaryValue(String in) {
        primaryValue = in;
    }

    public void setSecondaryValue(String in) {
        secondaryValue = in;
    }

    public void setTertiaryValue(String in) {
        tertiaryValue = in;
    }

    public void setFmcPwd(String in) {
        fmcPwd = in;
    }
}
