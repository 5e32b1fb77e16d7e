/*
 * Holds the values of a jabber:iq:version query, all as strings, and toXml writes them as seven
 * escaped child elements in a fixed order. The setters store their argument without checks, so
 * toXml writes exactly what was last set.
 */
package app.xmpp.query;

/**
 * The jabber:iq:version reply: versions, update url and the four counters.
 */
public class VersionQuery extends IQ {
    /**
     * The fields start empty, so every element is written even when its value was never set.
     */
    private String osVersion = "";
    private String appVersion = "";
    private String url = "";
    private String noteCount = "";
    private String talkCount = "";
    private String noticeCount = "";
    private String telCount = "";

    public VersionQuery() {
        super();
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:version'>");
        // The tags are mostly lowercase, but appVersion is written as Appversion. The tag names
        // are spelled out here, not derived from the field names.
        buf.append("<osversion>").append(escape(osVersion)).append("</osversion>");
        buf.append("<Appversion>").append(escape(appVersion)).append("</Appversion>");
        buf.append("<url>").append(escape(url)).append("</url>");
        // The four counts stay strings, so callers that need numbers must parse them; an unset
        // count is written as an empty element.
        buf.append("<notecount>").append(escape(noteCount)).append("</notecount>");
        buf.append("<talkcount>").append(escape(talkCount)).append("</talkcount>");
        buf.append("<noticecount>").append(escape(noticeCount)).append("</noticecount>");
        buf.append("<telcount>").append(escape(telCount)).append("</telcount>");
        buf.append("</query>");
        return buf.toString();
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(String noteCount) {
        this.noteCount = noteCount;
    }

    public String getTalkCount() {
        return talkCount;
    }

    public void setTalkCount(String talkCount) {
        this.talkCount = talkCount;
    }

    public String getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(String noticeCount) {
        this.noticeCount = noticeCount;
    }

    public String getTelCount() {
        return telCount;
    }

    public void setTelCount(String telCount) {
        this.telCount = telCount;
    }
}
