/*
 * A plain enum of three constants, with no fields or behaviour.
 */
package b.b.protocol;

/**
 * How the roster answers subscription requests: accept all, reject all, or leave them to the
 * application.
 */
public enum SubscriptionMode {
    accept_all, reject_all, manual
}
