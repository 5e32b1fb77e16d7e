package com.melrario.android.clovis.xrostalk;

import app.xmpp.query.IQ;

/**
 * Builds the applock query for one user name; toXml() returns it as a single XML string with the name
 * escaped.
 */
class AppLockQuery extends IQ {
    private final String username;

    AppLockQuery(String username) {
        this.username = username;
    }

    @Override
    public String toXml() {
        return "<query xmlns='jabber:iq:applock'>"
            + "<username>" + escapeXml(this.username) + "</username>"
            + "</query>";
    }

    // Keeps the user name from breaking out of the XML element.
    private static String escapeXml(String text) {
        // "&" is replaced first so the entities added after it are not escaped again; a null name
        // becomes "null".
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
