/*
 * Builds the body of a jabber:iq:auth query from the stored account, password and login token,
 * plus the ip, itsp and MAC address passed at construction. toXml reads UCService.prefs on every
 * call, so the packet reflects the prefs as they are when it is serialised, not when the query was
 * created. Each value is passed through escapeXml before it goes between its tags.
 */
package com.melrario.android.clovis.xrostalk;

class AuthQuery extends app.xmpp.query.IQ {
	final UCService service;
	private final String ip;
	private final String itsp;
	private final String macAddress;
	
	AuthQuery(UCService service, String ip, String itsp, String macAddress) {
		this.service = service;
		this.ip = ip;
		this.itsp = itsp;
		this.macAddress = macAddress;
	}
	
	@Override
	public String toXml() {
		String ret;
		ret = "<query xmlns='jabber:iq:auth'>";
		ret += "<username>" + escapeXml(UCService.prefs.getAccount()) + "</username>";
		String _pwd = UCService.prefs.getPsd();
		// Falls back to getLegacyPsd when the auth password is empty. getPsd must not
		// return null.
		if( _pwd.length() <= 0) {
			_pwd = UCService.prefs.getLegacyPsd();
		}
		ret += "<password>" + escapeXml(_pwd) + "</password>";
		ret += "<digest></digest>";
		// Resource and DeviceType are fixed literals, and the digest, telephone, UDID and
		// DeviceToken elements are sent empty.
		ret += "<resource>Tong</resource>";
		ret += "<telephone></telephone>";
		ret += "<ip>" + escapeXml(ip) + "</ip>";
		ret += "<itsp>" + escapeXml(itsp) + "</itsp>";
		ret += "<DeviceType>M</DeviceType>";
		ret += "<WiFiMacAddr>" + escapeXml(macAddress) + "</WiFiMacAddr>";
		ret += "<PublicMacAddr/>";
		ret += "<UDID></UDID>";
		ret += "<DeviceToken></DeviceToken>";
		ret += "<AuthToken>" + escapeXml(UCService.prefs.getLoginToken()) + "</AuthToken>";
		ret += "</query>";

		return ret;
	}

	// Keeps values from breaking out of their XML elements
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
