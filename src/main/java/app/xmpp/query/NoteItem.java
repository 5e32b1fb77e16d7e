/*
 * Holds a note's id, content and extra text exactly as passed to the constructor; only content has
 * a getter.
 */
package app.xmpp.query;

public class NoteItem {
    String id;
    String content;
    String extra;

    public NoteItem(String id, String content, String extra) {
        this.id = id;
        this.content = content;
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }
}
