/*
 * Sends a login token and a use value, each escaped, in a jabber:iq:fmcinit query, with LoginToken
 * before FmcUse. Both fields start empty and are filled only through their setters.
 */
package app.xmpp.query;

public class FmcInitQuery extends IQ {
    String loginToken = "";
    String fmcUse = "";

    public FmcInitQuery() {
        super();
    }

    @Override
    public String toXml() {
        String loginToken = "<LoginToken>" + encodeXml(this.loginToken) + "</LoginToken>";
        String fmcUse = "<FmcUse>" + encodeXml(this.fmcUse) + "</FmcUse>";

        return "<query xmlns='jabber:iq:fmcinit'>" + loginToken + fmcUse + "</query>";
    }

    /**
     * Turns each &, <, >, " and ' into its entity, so a token containing a&b stays a single text
     * node; null returns null.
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

    public void setLoginToken(String in) {
        loginToken = in;
    }

    public void setFmcUse(String in) {
        fmcUse = in;
    }
}
