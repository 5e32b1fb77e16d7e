/*
 * Lists the show values; each constant name is written unchanged into the show element.
 */
package app.xmpp.query;

/**
 * The show element of a presence (wire values).
 */
public enum PresenceMode {
    chat, available, away, xa, dnd
}
