/*
 * Error types whose toString lowercases the name under a fixed locale, so CANCEL is written as
 * "cancel".
 */
package app.xmpp.query;

/**
 * The type attribute of a stanza error.
 */
public enum ErrorType {
    CANCEL, CONTINUE, MODIFY, AUTH, WAIT;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.ENGLISH);
    }
}
