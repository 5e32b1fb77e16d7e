/*
 * Lists the presence types; each constant name is written unchanged as the type attribute.
 */
package app.xmpp.query;

/**
 * The type attribute of a presence (wire values; a presence without type is available).
 */
public enum PresenceType {
    available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error
}
