/*
 * Immutable holder for fourteen contact attributes: the constructor copies each argument into a
 * final field, and each getter returns it unchanged. Nothing is parsed, trimmed or defaulted, so a
 * null argument stays null and a phone number keeps its raw formatting.
 */
package app.xmpp.query;

/**
 * One user of a jabber:iq:cid reply, with the attributes in wire order.
 */
public class ContactItem {
    private final String jid;
    private final String name;
    private final String departName;
    private final String positionName;
    private final String imageLink;
    private final String fulldepart;
    private final String mobilePublic1;
    private final String officePublic;
    private final String officePrivate;
    private final String email;
    private final String job;
    private final String rank;
    private final String imageLinkOrg;
    private final String mobilenumberview;

    /**
     * The parameter order is the wire order, so callers must pass the attributes by position, with
     * jid first and mobilenumberview last; swapping two of them still compiles, because all
     * fourteen are String.
     */
    public ContactItem(String jid, String name, String departName, String positionName, String imageLink, String fulldepart, String mobilePublic1, String officePublic, String officePrivate, String email, String job, String rank, String imageLinkOrg, String mobilenumberview) {
        this.jid = jid;
        this.name = name;
        this.departName = departName;
        this.positionName = positionName;
        this.imageLink = imageLink;
        this.fulldepart = fulldepart;
        this.mobilePublic1 = mobilePublic1;
        this.officePublic = officePublic;
        this.officePrivate = officePrivate;
        this.email = email;
        this.job = job;
        this.rank = rank;
        this.imageLinkOrg = imageLinkOrg;
        this.mobilenumberview = mobilenumberview;

    }

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public String getDepartName() {
        return departName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getFulldepart() {
        return fulldepart;
    }

    public String getMobilePublic1() {
        return mobilePublic1;
    }

    public String getOfficePublic() {
        return officePublic;
    }

    public String getOfficePrivate() {
        return officePrivate;
    }

    public String getEmail() {
        return email;
    }

    public String getJob() {
        return job;
    }

    public String getRank() {
        return rank;
    }

    public String getImageLinkOrg() {
        return imageLinkOrg;
    }

    /**
     * Like the others, this is a raw string; no conversion to a boolean or a number happens here.
     */
    public String getMobilenumberview() {
        return mobilenumberview;
    }

}
