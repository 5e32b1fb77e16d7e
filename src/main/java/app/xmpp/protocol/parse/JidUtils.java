/*
 * Splits jids with index arithmetic on the first '@' and the first '/', without validating them;
 * null in gives null out.
 */
package app.xmpp.protocol.parse;

/**
 * Splits a jid (user@domain/resource) into its parts.
 */
public class JidUtils {
    private JidUtils() {
    }

    /**
     * The user part, or "" when the jid has none.
     */
    public static String getUsername(String jid) {
        if (jid == null) {
            return null;
        }
        // An '@' at position 0, or one after the first '/' (as in "host/a@b"), gives no user part,
        // so "" is returned; "bob@host/res" gives "bob".
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/');
        if (at <= 0 || (slash >= 0 && slash < at)) {
            return "";
        }
        return jid.substring(0, at);
    }

    /**
     * The resource part, or "" when the jid has none.
     */
    public static String getResource(String jid) {
        if (jid == null) {
            return null;
        }
        // The first '/' starts the resource, so "bob@host/a/b" gives "a/b", while "bob@host/" and
        // "bob@host" both give "".
        int slash = jid.indexOf('/');
        if (slash < 0 || slash + 1 >= jid.length()) {
            return "";
        }
        return jid.substring(slash + 1);
    }
}
