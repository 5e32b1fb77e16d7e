package com.melrario.android.clovis.xrostalk;

import app.xmpp.query.t;

/**
 * Builds the applock query for one user name; a() returns it as a single XML string with the name
 * escaped.
 */
class AppLockQuery extends t {
    private final String username;

    AppLockQuery(String username) {
        this.username = username;
    }

    @Override
    public String a() {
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
