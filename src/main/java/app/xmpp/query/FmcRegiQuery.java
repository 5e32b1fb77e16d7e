/*
 * Sends a number and a regi value in a jabber:iq:fmcregi query, escaped and written as FmcNum
 * followed by Regi. Only regi has a getter, so regi can be set and read back, while fmcNum can
 * only be set.
 */
package app.xmpp.query;

public class FmcRegiQuery extends IQ {
    String fmcNum = "";
    String regi = "";

    public FmcRegiQuery() {
        super();
    }

    @Override
    public String toXml() {
        // Both fields default to empty strings, so calling toXml before either setter gives
        // <FmcNum></FmcNum><Regi></Regi>.
        String fmcNum = "<FmcNum>" + encodeXml(this.fmcNum) + "</FmcNum>";
        String regi = "<Regi>" + encodeXml(this.regi) + "</Regi>";

        return "<query xmlns='jabber:iq:fmcregi'>" + fmcNum + regi + "</query>";
    }

    /**
     * Escapes &, <, >, " and ', so 1&2 is sent as 1&amp;2. Null returns null and is written as the
     * text null.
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

    public void setFmcNum(String in) {
        fmcNum = in;
    }

    public String getRegi() {
        return regi;
    }

    public void setRegi(String in) {
        regi = in;
    }
}
