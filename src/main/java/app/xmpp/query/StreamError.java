/*
 * Wraps the condition name of a stream error, fixed at construction, and shows it in toString as
 * stream:error (condition).
 */
package app.xmpp.query;

/**
 * A stream-level error ({@code <stream:error>}); the stream ends after it.
 */
public class StreamError {
    private final String condition;

    public StreamError(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }

    @Override
    public String toString() {
        return "stream:error (" + condition + ")";
    }
}
