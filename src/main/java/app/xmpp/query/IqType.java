/*
 * Iq type values: toString gives the lowercase wire form, and parse reverses it.
 */
package app.xmpp.query;

/**
 * The type attribute of an iq: get, set, result or error.
 */
public enum IqType {
    GET, SET, RESULT, ERROR;

    /**
     * Reads the wire value; null or an unknown value gives null.
     */
    public static IqType parse(String type) {
        if (type == null) {
            return null;
        }
        for (IqType t : values()) {
            // Matching lowercases the input, so "Result" and "RESULT" both give RESULT, while
            // "done" gives null.
            if (t.toString().equals(type.toLowerCase(java.util.Locale.ENGLISH))) {
                return t;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.ENGLISH);
    }
}
