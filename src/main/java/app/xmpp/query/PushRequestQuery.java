/*
 * Builds the jabber:iq:pushreq query body from four string fields. It always writes SendNum,
 * RecvNum, Result2 and Push in that order, each escaped, using capitalized tag names that differ
 * from the Java field names.
 */
package app.xmpp.query;

/**
 * The jabber:iq:pushreq push: SendNum, RecvNum, Result2, Push.
 */
public class PushRequestQuery extends IQ {
    /**
     * The fields default to empty, so a push request whose setters were never called still carries
     * all four elements, just with no text.
     */
    private String sendNum = "";
    private String recvNum = "";
    private String result2 = "";
    private String push = "";

    public PushRequestQuery() {
        super();
    }

    @Override
    public String toXml() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns='jabber:iq:pushreq'>");
        buf.append("<SendNum>").append(escape(sendNum)).append("</SendNum>");
        buf.append("<RecvNum>").append(escape(recvNum)).append("</RecvNum>");
        // Result2 is written under its own tag; this query has no Result1 element.
        buf.append("<Result2>").append(escape(result2)).append("</Result2>");
        buf.append("<Push>").append(escape(push)).append("</Push>");
        buf.append("</query>");
        return buf.toString();
    }

    public String getSendNum() {
        return sendNum;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public String getRecvNum() {
        return recvNum;
    }

    public void setRecvNum(String recvNum) {
        this.recvNum = recvNum;
    }

    public String getResult2() {
        return result2;
    }

    public void setResult2(String result2) {
        this.result2 = result2;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }
}
