/*
 * Serialises a jabber:iq:auth query that carries only the escaped username passed at construction,
 * with no password or resource elements.
 */
package com.melrario.android.clovis.xrostalk;

class UsernameAuthQuery extends app.xmpp.query.IQ {
	final UCService service;
	private final String username;
	
	UsernameAuthQuery(UCService service, String username) {
		this.service = service;
		this.username = username;
	}
	
	@Override
	public String toXml() {
        String ret;
        ret = "<query xmlns='jabber:iq:auth'>";
        ret += "<username>" + escapeXml(username) + "</username>";
        ret += "</query>";

        return ret;
    }

	// Keeps the value from breaking out of its XML element
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
