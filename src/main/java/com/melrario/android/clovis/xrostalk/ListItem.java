/*
 * One list row built from 29 positional values; the first constructor keeps eleven of them, and
 * the copy constructor duplicates those eleven plus the downloaded image. The row is mutable:
 * selected and profileImage change after construction, so lists that need independent selection
 * state work on copies.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Bitmap;

/**
 * One row of a person or group list (roster, favorites, organization, search).
 * Built from the 29 positional attributes of a list entry; group rows carry jid "group",
 * the group name in slot 2 and the group code in slot 3. Slots no caller reads are not kept.
 */
class ListItem {
	/** slot 1; "group" for a group row */
	String jid;
	/** slot 2: person name, or group name for a group row */
	String displayName;
	/** slot 3: UaSetting ("N" = app not installed), or group code for a group row */
	String installFlag;
	/** slot 4: profile image url */
	String profileUrl;
	/** slot 5: DepartName */
	String departName;
	/** slot 6: PositionName */
	String positionName;
	/** slot 7: UcMessage */
	String ucMessage;
	/** slot 25 */
	boolean selected;
	/** slot 27 */
	String presence;
	/** slot 28 */
	String fmcPresence;
	/** slot 29 */
	String mobileNumberView;
	/** downloaded by ProfileImageLoader; null until then */
	Bitmap profileImage = null;

	/**
	 * Arguments 8 to 24 and 26 are accepted only to keep the positional layout; none of them is
	 * stored, and profileImage starts at null.
	 */
	ListItem(String jid, String name, String uaSetting, String imageLink, String departName,
			String positionName, String ucMessage, String mobilePublic1, String mobilePublic2,
			String mobilePrivate1, String mobilePrivate2, String homeNumber, String officePublic,
			String officePrivate, String officeFax, String g1, String g2, String etc1, String etc2,
			String etc3, String email, String fulldepart, String job, String rank, boolean selected,
			String imageLinkOrg, String presence, String fmcPresence, String mobileNumberView) {
		this.jid = jid;
		this.displayName = name;
		this.installFlag = uaSetting;
		this.profileUrl = imageLink;
		this.departName = departName;
		this.positionName = positionName;
		this.ucMessage = ucMessage;
		this.selected = selected;
		this.presence = presence;
		this.fmcPresence = fmcPresence;
		this.mobileNumberView = mobileNumberView;
	}

	/**
	 * Field-by-field copy: toggling selected on the copy leaves the original alone, while
	 * profileImage refers to the same Bitmap object, so its pixels are shared.
	 */
	ListItem(ListItem other) {
		this.jid = other.jid;
		this.displayName = other.displayName;
		this.installFlag = other.installFlag;
		this.profileUrl = other.profileUrl;
		this.departName = other.departName;
		this.positionName = other.positionName;
		this.ucMessage = other.ucMessage;
		this.selected = other.selected;
		this.presence = other.presence;
		this.fmcPresence = other.fmcPresence;
		this.mobileNumberView = other.mobileNumberView;
		// Only this constructor carries the image over, so a copy of a row that has already loaded
		// its picture does not need to download it again.
		this.profileImage = other.profileImage;
	}
}
