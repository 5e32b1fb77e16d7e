/*
 * Sends a login token, digest and kve, each escaped, in a jabber:iq:getdigest query in that order.
 * digestExtra and kveExtra have setters and getters, but toXml does not write them, so they only
 * hold values on the object. getDigest and getKve return the raw strings that were set, not the
 * escaped text.
 */
package app.xmpp.query;

public class GetDigestQuery extends IQ {
    String loginToken = "";
    String digest = "";
    String digestExtra = "";
    String kve = "";
    String kveExtra = "";

    public GetDigestQuery() {
        super();
    }

    @Override
    public String toXml() {
        // All three fields start as empty strings, so an unset digest or kve is sent as an empty
        // element rather than left out.
        String loginToken = "<logintoken>" + encodeXml(this.loginToken) + "</logintoken>";
        String digest = "<digest>" + encodeXml(this.digest) + "</digest>";
        String kve = "<kve>" + encodeXml(this.kve) + "</kve>";

        return "<query xmlns='jabber:iq:getdigest'>" + loginToken + digest + kve +
                "</query>";
    }

    /**
     * Escapes the five XML special characters, so a&b becomes a&amp;b; null comes back as null.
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

    public String getDigest() {
        return digest;
    }

    public void setDigest(String in) {
        digest = in;
    }

    public String getDigestExtra() {
        return digestExtra;
    }

    public void setDigestExtra(String in) {
        digestExtra = in;
    }

    public String getKve() {
        return kve;
    }

    public void setKve(String in) {
        kve = in;
    }

    public String getKveExtra() {
        return kveExtra;
    }

    public void setKveExtra(String in) {
        kveExtra = in;
    }
}
