package b.b.protocol;

/**
 * What the roster keeps per bare jid of its users (Roster.activityConnections): presence changes
 * are told to the listeners only for users that have one. RosterEntry is the one kind.
 */
public class ActivityServiceConnection {
}
