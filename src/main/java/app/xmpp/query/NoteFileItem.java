/*
 * Immutable triple for one attached file; the size stays the raw string, for example "1024", and
 * each argument is stored as passed, null included.
 */
package app.xmpp.query;

/**
 * One fileitem (fileurl, filename, filesize) of a jabber:iq:noteform reply.
 */
public class NoteFileItem {
    private final String fileUrl;
    private final String fileName;
    private final String fileSize;

    public NoteFileItem(String fileUrl, String fileName, String fileSize) {
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.fileSize = fileSize;

    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

}
