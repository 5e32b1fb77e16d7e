/*
 * Turns XMPP stanzas read from an XmlPullParser into packet objects. parseIq, parseMessage and
 * parsePresence are entered with the parser on the stanza's start tag and walk forward until its
 * matching end tag, handing each child element to a query parser for its namespace, to the
 * extension registry, or to a generic fallback. Every sub-parser follows the same contract: it
 * calls next() until the end tag that closes its element and fills a fresh result object from
 * child text or attributes, so the caller's loop resumes just past that element. Error children go
 * through parseIqError, property blocks through parseProperties, and unrecognised elements through
 * parseExtension, which may in turn use parseBean. Nothing is kept between calls: all methods are
 * static and share only the parser's position.
 */
package app.xmpp.parse;

import android.util.Log;

import b.b.protocol.Connection;

import app.xmpp.provider.ExtensionProvider;
import app.xmpp.provider.ExtensionRegistry;
import app.xmpp.provider.IqProvider;

import app.xmpp.query.BindQuery;
import app.xmpp.query.BadgeQuery;
import app.xmpp.query.BroadcastQuery;
import app.xmpp.query.ChatItem;
import app.xmpp.query.ChatListQuery;
import app.xmpp.query.ChatStartQuery;
import app.xmpp.query.CidQuery;
import app.xmpp.query.ConfigQuery;
import app.xmpp.query.ContactItem;
import app.xmpp.query.DisconnectQuery;
import app.xmpp.query.ErrorCondition;
import app.xmpp.query.ErrorType;
import app.xmpp.query.FileEntry;
import app.xmpp.query.FileListQuery;
import app.xmpp.query.FmcInfoQuery;
import app.xmpp.query.FmcInitQuery;
import app.xmpp.query.FmcRegiQuery;
import app.xmpp.query.FmcVersionQuery;
import app.xmpp.query.GetDigestQuery;
import app.xmpp.query.IQ;
import app.xmpp.query.IqError;
import app.xmpp.query.IqType;
import app.xmpp.query.ItemType;
import app.xmpp.query.ListEntry;
import app.xmpp.query.LoginQuery;
import app.xmpp.query.Message2;
import app.xmpp.query.MessageType;
import app.xmpp.query.NoteChatCountQuery;
import app.xmpp.query.NoteChatQuery;
import app.xmpp.query.NoteFileItem;
import app.xmpp.query.NoteFileQuery;
import app.xmpp.query.NoteFormQuery;
import app.xmpp.query.NoteFormUserQuery;
import app.xmpp.query.NoteItem;
import app.xmpp.query.NoteListQuery;
import app.xmpp.query.OrgListQuery;
import app.xmpp.query.Packet;
import app.xmpp.query.PinAuthQuery;
import app.xmpp.query.PingQuery;
import app.xmpp.query.Presence;
import app.xmpp.query.PresenceMode;
import app.xmpp.query.PresenceType;
import app.xmpp.query.ProvisionQuery;
import app.xmpp.query.PropertyElement;
import app.xmpp.query.PushRequestQuery;
import app.xmpp.query.RegisterQuery;
import app.xmpp.query.RosterItem;
import app.xmpp.query.RosterPacket;
import app.xmpp.query.RoomAliasQuery;
import app.xmpp.query.SetupAuthQuery;
import app.xmpp.query.StreamError;
import app.xmpp.query.SubscriptionAsk;
import app.xmpp.query.TelephoneQuery;
import app.xmpp.query.AuthQuery;
import app.xmpp.query.UnreceivedChatQuery;
import app.xmpp.query.VersionQuery;
import app.xmpp.query.XmlSerializable;

import app.xmpp.sasl.SaslFailure;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static parse routines. The public entry points are the three stanza parsers,
 * parseExtension, parseBean, parseProperties and the stream-level parsers; each private parse
 * method handles one query namespace chosen in parseIq.
 */
public class IqParser {

	/**
	 * Reads a jabber:iq:cid query. Each item start tag builds a ContactItem from its attributes,
	 * looked up with an empty namespace, and getAttributeValue returns null for any attribute that
	 * is absent. The item is stored when its end tag arrives, so the list keeps document order.
	 * The loop has no exit other than the closing query tag.
	 */
	private static CidQuery parseContactList (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		CidQuery contacts = new CidQuery();
		ContactItem item = null;

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if(parser.getName().equals("item"))
				{
					// The item's data comes only from attributes, so nothing is read from its body
					// and the object waits here until the matching end tag.
					item = new ContactItem(parser.getAttributeValue("", "jid"), parser.getAttributeValue("", "name"), parser.getAttributeValue("", "DepartName"), parser.getAttributeValue("", "PositionName"), parser.getAttributeValue("", "imageLink"), parser.getAttributeValue("", "fulldepart"), parser.getAttributeValue("", "mobilePublic1"), parser.getAttributeValue("", "officePublic"), parser.getAttributeValue("", "officePrivate"), parser.getAttributeValue("", "email"), parser.getAttributeValue("", "job"), parser.getAttributeValue("", "rank"), parser.getAttributeValue("", "imageLinkOrg"), parser.getAttributeValue("", "mobilenumberview"));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if(parser.getName().equals("item"))
				{
					// A self-closing item is reported by the pull parser as a START_TAG followed
					// by an END_TAG, so it is still added exactly once.
					contacts.addItem(item);
				}
				// End tags with any other name are ignored. The query end tag is the only way out
				// of the loop, and the caller's loop then continues from just after it.
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		return contacts;
}

	/**
	 * Parses a jabber:iq:notechatlist query into ChatItem entries built from the attributes of
	 * each item (idx, group, counts, last chat text and date, room alias, chat type). Items are
	 * kept in document order, except those whose id turns out to be empty.
	 */
	private static ChatListQuery parseChatList (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		ChatListQuery chats = new ChatListQuery();
		ChatItem item = null;

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if(parser.getName().equals("item"))
				{
					item = new ChatItem(parser.getAttributeValue("", "idx"), parser.getAttributeValue("", "group"), parser.getAttributeValue("", "batchCount"), parser.getAttributeValue("", "NotRecvCount"), parser.getAttributeValue("", "LastChat"), parser.getAttributeValue("", "LastDate"), parser.getAttributeValue("", "RoomAlias"), parser.getAttributeValue("", "ChatType"));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// The check runs on the item built at the most recent item start tag. An item
				// whose getId is empty, for example one sent with idx="", is read and then
				// dropped; an item with any nonempty id is appended.
				if(parser.getName().equals("item") && item.getId().length() > 0)
				{
					chats.addItem(item);
				}
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}

		return chats;
	}

	/**
	 * Parses a jabber:iq:notelist query. Each item yields a NoteItem from its writedate, title and
	 * content attributes, and an item whose content is empty is dropped when its end tag is
	 * reached.
	 */
	private static NoteListQuery parseNoticeList (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		NoteListQuery notes = new NoteListQuery();
		NoteItem item = null;

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if(parser.getName().equals("item"))
				{
					item = new NoteItem(parser.getAttributeValue("", "writedate"), parser.getAttributeValue("", "title"), parser.getAttributeValue("", "content"));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// An item is kept only if its content has at least one character. For content=""
				// the length is 0 and the note never reaches the list, even when it has a title
				// and a date.
				if(parser.getName().equals("item") && item.getContent().length() > 0)
				{
					notes.addItem(item);
				}
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}

		return notes;
}
	/**
	 * Handles jabber:iq:noteform1. The text of each username element is passed to setUsername in
	 * document order, and the method stops at the query end tag.
	 */
	private static NoteFormUserQuery parseUsernameList (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		NoteFormUserQuery usernames = new NoteFormUserQuery();

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if(parser.getName().equals("username"))
				{
					// nextText leaves the parser on the username end tag. That end tag is
					// therefore never seen by the END_TAG branch, which only needs to watch for
					// query.
					usernames.setUsername(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}

		return usernames;
	}
	/**
	 * Fills a NoteFormQuery for both jabber:iq:noteform and jabber:iq:noteform2. Plain text
	 * children (subject, jid, name, Notice, attribute, content, date, media links and reservation
	 * dates) each go to their setter, and every fileitem child becomes a NoteFileItem. nextText
	 * consumes each text element through its own end tag, so only fileitem and query end tags ever
	 * reach the END_TAG branch.
	 */
	private static NoteFormQuery parseNoteForm (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		NoteFormQuery note = new NoteFormQuery();
		NoteFileItem fileitem = null;

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if(parser.getName().equals("subject"))
				{
					note.setSubject(parser.nextText());
				}
				else if (parser.getName().equals("jid"))
				{
					note.setJid(parser.nextText());
				}
				else if (parser.getName().equals("name"))
				{
					note.setUnused(parser.nextText());
				}
				else if (parser.getName().equals("Notice"))
				{
					note.setNotice(parser.nextText());
				}
				else if (parser.getName().equals("attribute"))
				{
					note.setAttribute(parser.nextText());
				}
				else if (parser.getName().equals("content"))
				{
					note.setContent(parser.nextText());
				}
				else if (parser.getName().equals("date"))
				{
					note.setDate(parser.nextText());
				}
				else if(parser.getName().equals("image"))
				{
					note.setImage(parser.nextText());
				}
				else if(parser.getName().equals("record"))
				{
					note.setRecord(parser.nextText());
				}
				else if(parser.getName().equals("video"))
				{
					note.setVideo(parser.nextText());
				}
				else if(parser.getName().equals("ReserveDate"))
				{
					note.setReserveDate(parser.nextText());
				}
				else if(parser.getName().equals("ChangeReserveDate"))
				{
					note.setChangeReserveDate(parser.nextText());
				}
				else if(parser.getName().equals("fileitem"))
				{
					// A fileitem carries fileurl, filename and filesize as attributes rather than
					// text. The object is therefore built at the start tag and attached when the
					// matching end tag arrives; with two fileitem children, two entries are added
					// in order.
					fileitem = new NoteFileItem(parser.getAttributeValue("", "fileurl"), parser.getAttributeValue("", "filename"), parser.getAttributeValue("", "filesize"));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if(parser.getName().equals("fileitem"))
				{
					note.addItem(fileitem);
				}
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}

		return note;
}
	/**
	 * Handles jabber:iq:notefile. Each hostname child's text is passed to setHostname, other
	 * children are skipped, and the method returns at the query end tag.
	 */
	private static NoteFileQuery parseHostnameList (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		NoteFileQuery hosts = new NoteFileQuery();

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if(parser.getName().equals("hostname"))
				{
					hosts.setHostname(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}

	return hosts;
	}
	/**
	 * Copies each recognised child of a jabber:iq:fmcinfo query into the matching FmcInfoQuery
	 * setter. Every value is kept as the raw string from nextText, including ports, flags such as
	 * IsSRTP and IsTCP, and ExpiresTime, so any conversion to numbers or booleans is left to
	 * whoever reads the query. Children with other names are passed over without being read.
	 */
	private static FmcInfoQuery parseFmcInfo (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		FmcInfoQuery info = new FmcInfoQuery();

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if(parser.getName().equals("username"))
				{
					info.setUsername(parser.nextText());
				}
				else if (parser.getName().equals("telephone"))
				{
					info.setTelephone(parser.nextText());
				}
				else if (parser.getName().equals("DeviceType"))
				{
					info.setDeviceType(parser.nextText());
				}
				else if(parser.getName().equals("fmcNumber"))
				{
					info.setFmcNumber(parser.nextText());
				}
				else if(parser.getName().equals("fmcID"))
				{
					info.setFmcId(parser.nextText());
				}
				else if(parser.getName().equals("fmcPWD"))
				{
					info.setFmcPwd(parser.nextText());
				}
				else if(parser.getName().equals("RecordType"))
				{
					info.setRecordType(parser.nextText());
				}
				else if(parser.getName().equals("ProxyIp"))
				{
					info.setProxyIp(parser.nextText());
				}
				else if(parser.getName().equals("ProxyPort"))
				{
					info.setProxyPort(parser.nextText());
				}
				else if(parser.getName().equals("FMCserverIp"))
				{
					info.setFmcServerIp(parser.nextText());
				}
				else if(parser.getName().equals("FMCserverPort"))
				{
					info.setFmcServerPort(parser.nextText());
				}
				else if(parser.getName().equals("IsSRTP"))
				{
					info.setIsSrtp(parser.nextText());
				}
				else if(parser.getName().equals("IsTCP"))
				{
					info.setIsTcp(parser.nextText());
				}
				else if(parser.getName().equals("IsLocalSRTP"))
				{
					info.setIsLocalSrtp(parser.nextText());
				}
				else if(parser.getName().equals("IsLocalTCP"))
				{
					info.setIsLocalTcp(parser.nextText());
				}
				else if(parser.getName().equals("AccessCode"))
				{
					info.setAccessCode(parser.nextText());
				}
				else if(parser.getName().equals("iPhoneAccessCode"))
				{
					info.setIPhoneAccessCode(parser.nextText());
				}
				else if(parser.getName().equals("AndroidAccessCode"))
				{
					info.setAndroidAccessCode(parser.nextText());
				}
				else if(parser.getName().equals("ExpiresTime"))
				{
					info.setExpiresTime(parser.nextText());
				}
				else if(parser.getName().equals("domain"))
				{
					info.setDomain(parser.nextText());
				}
				else if(parser.getName().equals("AccessCount"))
				{
					// The AccessCount element is stored through setCount.
					info.setCount(parser.nextText());
				}
				else if(parser.getName().equals("FileStore"))
				{
					info.setFileStore(parser.nextText());
				}
				else if(parser.getName().equals("fmcService"))
				{
					info.setFmcService(parser.nextText());
				}
				else if(parser.getName().equals("codecview"))
				{
					info.setCodecView(parser.nextText());
				}
				else if(parser.getName().equals("stunIP"))
				{
					info.setStunIp(parser.nextText());
				}
				else if(parser.getName().equals("stunPort"))
				{
					info.setStunPort(parser.nextText());
				}
				else if(parser.getName().equals("ice"))
				{
					info.setIce(parser.nextText());
				}
				else if(parser.getName().equals("fmcinfoview"))
				{
					info.setFmcInfoView(parser.nextText());
				}
				else if(parser.getName().equals("videocalltype"))
				{
					info.setVideoCallType(parser.nextText());
				}
				else if(parser.getName().equals("FunCallPickUP"))
				{
					info.setFunCallPickUp(parser.nextText());
				}
				else if(parser.getName().equals("FunCallRecord"))
				{
					info.setFunCallRecord(parser.nextText());
				}
				else if(parser.getName().equals("Prefix"))
				{
					info.setPrefix(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
	return info;
	}
	/**
	 * Handles jabber:iq:notechatnotrecv. The idx, date and ClientDate children are read into an
	 * UnreceivedChatQuery; all values stay strings.
	 */
	private static UnreceivedChatQuery parseNoteChatNotRecv (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		UnreceivedChatQuery chats = new UnreceivedChatQuery();

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if(parser.getName().equals("idx"))
				{
					chats.setId(parser.nextText());
				}
				else if (parser.getName().equals("date"))
				{
					chats.setDate(parser.nextText());
				}
				else if (parser.getName().equals("ClientDate"))
				{
					chats.setClientDate(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
	return chats;
	}
	/**
	 * Reads a note chat query. parseIq uses it for jabber:iq:notechat, notechat2 and notechat3.
	 * The core fields (idx, group, username, date, type, content, reply, clientDate) map to their
	 * own setters.
	 */
	private static NoteChatQuery parseNoteChat (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		NoteChatQuery note = new NoteChatQuery();

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if(parser.getName().equals("idx"))
				{
					note.setId(parser.nextText());
				}
				else if (parser.getName().equals("group"))
				{
					note.setGroup(parser.nextText());
				}
				else if (parser.getName().equals("username"))
				{
					note.setUsername(parser.nextText());
				}
				else if (parser.getName().equals("date"))
				{
					note.setDate(parser.nextText());
				}
				else if(parser.getName().equals("type"))
				{
					note.setType(parser.nextText());
				}
				else if(parser.getName().equals("content"))
				{
					note.setContent(parser.nextText());
				}
				else if(parser.getName().equals("count"))
				{
					// The elements count, FileName, FileType and FileSize go to the generic slots
					// extra1, extra2, extra3 and extra4, in that order. Code that reads file
					// details from a NoteChatQuery has to use those slot numbers.
					note.setExtra1(parser.nextText());
				}
				else if(parser.getName().equals("reply"))
				{
					note.setReply(parser.nextText());
				}
				else if(parser.getName().equals("FileName"))
				{
					note.setExtra2(parser.nextText());
				}
				else if(parser.getName().equals("FileType"))
				{
					note.setExtra3(parser.nextText());
				}
				else if(parser.getName().equals("FileSize"))
				{
					note.setExtra4(parser.nextText());
				}
				else if(parser.getName().equals("clientDate"))
				{
					note.setClientDate(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}

	return note;
	}

	/**
	 * Handles jabber:iq:pushreq. The SendNum, RecvNum, Result2 and Push children are copied as
	 * text into a PushRequestQuery.
	 */
	private static PushRequestQuery parsePushRequest (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		PushRequestQuery push = new PushRequestQuery();

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("SendNum"))
				{
					push.setSendNum(parser.nextText());
				}
				else if(parser.getName().equals("RecvNum"))
				{
					push.setRecvNum(parser.nextText());
				}
				else if(parser.getName().equals("Result2"))
				{
					push.setResult2(parser.nextText());
				}
				else if(parser.getName().equals("Push"))
				{
					push.setPush(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		return push;
	}

	/**
	 * Handles jabber:iq:fmcinit. It reads LoginToken and FmcUse as text and ignores any other
	 * child.
	 */
	private static FmcInitQuery parseFmcInit (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		FmcInitQuery fmc = new FmcInitQuery();

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("LoginToken"))
				{
					fmc.setLoginToken(parser.nextText());
				}
				else if(parser.getName().equals("FmcUse"))
				{
					fmc.setFmcUse(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		return fmc;
	}

	/**
	 * Handles jabber:iq:fmcregi. It reads FmcNum and Regi as text into an FmcRegiQuery.
	 */
	private static FmcRegiQuery parseFmcRegi (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		FmcRegiQuery fmc = new FmcRegiQuery();

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("FmcNum"))
				{
					fmc.setFmcNum(parser.nextText());
				}
				else if(parser.getName().equals("Regi"))
				{
					fmc.setRegi(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		return fmc;
	}

	/**
	 * Handles jabber:iq:chatstart, reading the idx and username children until the query closes.
	 */
	private static ChatStartQuery parseChatStart (XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		ChatStartQuery startchat = new ChatStartQuery();

		while (done == false) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("idx"))
				{
					// The value passed to setJid comes from the idx element, not from an element
					// named jid.
					startchat.setJid(parser.nextText());
				}
				else if(parser.getName().equals("username"))
				{
					startchat.setUsername(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}

		return startchat;
	}
	/**
	 * Parses a jabber:iq:roster query into a RosterPacket. It reads the version from the query
	 * start tag, builds a RosterItem from each item's attributes, attaches group names found
	 * inside the item, and adds the item when its end tag is reached.
	 */
	private static RosterPacket parseRoster(XmlPullParser parser)
	throws IOException, XmlPullParserException
	{
		boolean done = false;
		RosterPacket roster = new RosterPacket();
		RosterItem item = null;

		while (!done) {
			// The method is entered with the parser still on the query start tag, so the ver
			// attribute is read before the first next() moves on. On later passes the current
			// event is a different tag and this test fails. A missing ver gives null.
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("query")) {
        		roster.setVersion(parser.getAttributeValue(null, "ver"));
        	}
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("item")) {
					String nickName = parser.getAttributeValue("", "jid");
					nickName = parser.getAttributeValue("", "name");
					// Create the roster item.
					item = new RosterItem(parser.getAttributeValue("", "jid"), parser.getAttributeValue("", "name"), parser.getAttributeValue("", "UaSetting"), parser.getAttributeValue("", "imageLink"), parser.getAttributeValue("", "DepartName"), parser.getAttributeValue("", "PositionName"), parser.getAttributeValue("", "UcMessage"), parser.getAttributeValue("", "mobilePublic1"), parser.getAttributeValue("", "mobilePublic2"), parser.getAttributeValue("", "mobilePrivate1"), parser.getAttributeValue("", "mobilePrivate2"), parser.getAttributeValue("", "homeNumber"), parser.getAttributeValue("", "officePublic"), parser.getAttributeValue("", "officePrivate"), parser.getAttributeValue("", "officeFax"), parser.getAttributeValue("", "g1"), parser.getAttributeValue("", "g2"), parser.getAttributeValue("", "etc1"), parser.getAttributeValue("", "etc2"), parser.getAttributeValue("", "etc3"), parser.getAttributeValue("", "email"), parser.getAttributeValue("", "fulldepart"), parser.getAttributeValue("", "job"), parser.getAttributeValue("", "rank"), parser.getAttributeValue("", "Regi"), parser.getAttributeValue("", "CallState"), parser.getAttributeValue("", "presence"), parser.getAttributeValue("", "imageLinkOrg"), parser.getAttributeValue("", "fmcpresence"), 	parser.getAttributeValue("", "mobilenumberview"));
					// The optional ask attribute is converted by SubscriptionAsk.parse before the
					// subscription type is decided.
					item.setAsk(SubscriptionAsk.parse(parser.getAttributeValue("", "ask")));
					String subscription = parser.getAttributeValue("", "subscription");
					// A missing subscription attribute is treated as "none". Any other value must
					// match an ItemType constant name exactly; otherwise valueOf throws
					// IllegalArgumentException and the whole roster parse stops.
					if (subscription == null) {
						subscription = "none";
					}
					item.setItemType(ItemType.valueOf(subscription));
			}
			// This test runs on every start tag, not only inside items. A group's text is attached
			// to the most recently opened item, and blank or whitespace-only names are not added.
			// A group that appears before the first item is ignored because item is still null.
			if (parser.getName().equals("group") && item != null) {
				String groupName = parser.nextText();
				if (groupName != null && groupName.trim().length() > 0) {
					item.addGroup(groupName);
				}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("item")) {
					// The item is added only at its end tag, after all of its group children have
					// been attached. This way the roster receives complete items.
					roster.addItem(item);
				}
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		return roster;
	}
	/**
	 * Parses a jabber:iq:register query. Children in the register namespace become form fields,
	 * the instructions text, or the registered flag; children in any other namespace are parsed as
	 * extensions and attached to the RegisterQuery.
	 */
	private static RegisterQuery parseRegister(XmlPullParser parser)
	throws IOException, XmlPullParserException, IllegalAccessException, ClassNotFoundException, InvocationTargetException, InstantiationException, NoSuchMethodException {
		boolean done = false;
		RegisterQuery register = new RegisterQuery();

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				// Only elements in the jabber:iq:register namespace are treated as fields.
				// Anything else is consumed whole by parseExtension, which stops at that element's
				// own end tag.
				if(parser.getNamespace().equals("jabber:iq:register"))
				{
					String name = parser.getName();
					// Reading one event ahead tells the two cases apart. For an element with text,
					// such as a field holding the value x, TEXT follows and x is stored under the
					// element's name. For an element written as a self-closing tag, the next event
					// is its END_TAG, so the other branch runs.
					int nextTag = parser.next();
					if(nextTag == XmlPullParser.TEXT)
					{
						String value = parser.getText();
						if (name.equals("instructions")) {
							register.setInstructions(value);
						}
						else {
							register.setField(name, value);
						}
					}
					else
					{
						// An empty element named registered marks the account as already
						// registered. Any other empty element is recorded as a field that has a
						// name but no value.
						if(name.equals("registered")) {
							register.setRegistered(true);
						}
						else {
							register.setEmptyField(name);
						}
					}
				}
				else
				{
					register.addExtension(parseExtension(parser.getName(), parser.getNamespace(), parser));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		return register;
	}

	/**
	 * Returns an empty PingQuery and does not move the parser. parseIq's own loop then steps over
	 * the ping end tag, which is not named iq and so is ignored.
	 */
	private static PingQuery parsePing(XmlPullParser parser) {
		// Create packet.
		PingQuery ping = new PingQuery(); 
		return ping;
	}

    /**
     * Reads the resource and jid text from a resource-binding result. Unlike the query parsers, it
     * stops at the bind end tag, because bind is the element parseIq matched.
     */
    private static BindQuery parseBind(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        BindQuery bind  = new BindQuery();
        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("resource"))
                {
                    bind.setResource(parser.nextText());
                }
                else if(parser.getName().equals("jid"))
                {
                    bind.setJid(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("bind")) {
                    done = true;
                }
            }
        }

        return bind;
    }

	/**
	 * Finds xml:lang in either form a pull parser can report. With namespace processing off it
	 * appears as the literal name xml:lang; with it on, it appears as the local name lang with the
	 * prefix xml. The first match wins. Null means the attribute is absent, and an empty value is
	 * returned unchanged for callers to reject.
	 */
	private static String readLang(XmlPullParser parser) {
		String lang = null;
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String attName = parser.getAttributeName(i);
			if ("xml:lang".equals(attName)
					|| ("lang".equals(attName) && "xml".equals(parser
							.getAttributePrefix(i)))) {
				lang = parser.getAttributeValue(i);
				break;
			}
		}
		return lang;
	}
/**
 * Builds a Message2 from a message stanza, starting with the parser on the message start tag. The
 * header attributes must be read first, because they belong to that start tag and are no longer
 * available once next() advances. The children are then dispatched until the message end tag. The
 * thread and properties are kept in locals and applied only after the loop.
 */
public static Packet parseMessage(XmlPullParser parser)
            throws IOException, XmlPullParserException, IllegalAccessException, ClassNotFoundException, InvocationTargetException, InstantiationException, NoSuchMethodException {
    	Message2 message = new Message2();
        // Set the packet ID.
        String id = parser.getAttributeValue("", "id");
        // A missing id is replaced with ID_NOT_AVAILABLE, so the message always carries a nonnull
        // packet id.
        message.setPacketId(id == null ? "ID_NOT_AVAILABLE" : id);
        // Set the TO and FROM JID values.
        message.setTo(parser.getAttributeValue("", "to"));
        message.setFrom(parser.getAttributeValue("", "from"));
        // If a specific message type is set, then use it.
        String typeString = parser.getAttributeValue("", "type");
        message.setType(MessageType.parse(typeString));
        // Parse XML attribute of the xml:lang type.
        String lang = readLang(parser);
        // lang is the default key for bodies and subjects. A blank or absent xml:lang is not
        // stored on the message, but the local is still filled from Packet.getDefaultLanguage so
        // that untagged bodies have a key.
        if ((lang != null) && !"".equals(lang.trim())) {
        	message.setLanguage(lang);
        } else {
        	lang = Packet.getDefaultLanguage();
        }
        boolean done = false;
        String thread = null;
        Map properties = null;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String elementName = parser.getName();
                String namespace = parser.getNamespace();
                if (elementName.equals("body")) {
                	String bodyLang = readLang(parser);
                	if (bodyLang == null) {
                		bodyLang = lang;
                	}
                    // parseText joins all the text up to the body end tag. Only the first body per
                    // language is kept: a second body in the same language is read and discarded,
                    // while a body tagged with a different xml:lang is stored under that language.
                    String msg = parseText(parser);
                    if (message.getBody(bodyLang) == null) {
                    	message.setBody(bodyLang, msg);
                    }
                } else if (elementName.equals("thread")) {
                    // Only the first thread element is read. A later one is not consumed here, so
                    // the loop simply walks over its text and end tag.
                    if (thread == null) {
                        thread = parser.nextText();
                    }
                } else if (elementName.equals("subject")) {
    				String subjectLang = readLang(parser);
    				if (subjectLang == null) {
    					subjectLang = lang;
    				}
                    String subject = parseText(parser);
                    if (message.getSubject(subjectLang) == null) {
                    	message.setSubject(subjectLang, subject);
                    }
                } else if (elementName.equals("error")) {
                    // An error child is parsed completely, including its condition and text, and
                    // attached to the message.
                    message.setError(parseIqError(parser));
                } else if (elementName.equals("properties") &&
                    namespace.equals("http://www.jivesoftware.com/xmlns/xmpp/properties")) {
                    // Parse the properties and then add them to the packet.
                    Map messageProperties = parseProperties(parser);
                    // Each properties block replaces the map from any earlier one, so if several
                    // appear only the last block is applied.
                    properties = messageProperties;
                }
                else 
                {
                	// Every other child, whatever its namespace, is consumed by parseExtension and
                	// attached to the message as an extension.
                	message.addExtension(parseExtension(elementName, namespace, parser));
                }
             } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("message")) {
                    done = true;
                }
            }
        }

        // Set packet properties.
        message.setThread(thread);
        // Properties are copied after the loop, one call per key, and each value is already
        // converted to its Java type by parseProperties.
        if (properties != null) {
            Iterator it = properties.keySet().iterator();
            while (it.hasNext()) {
                String name = (String)it.next();
                message.setProperty(name, properties.get(name));
            }
        }
        return message;
    }
    /**
     * Parses one extension element, starting with the parser on its start tag. A provider
     * registered for this element name and namespace takes priority: an ExtensionProvider instance
     * parses the element itself, and a registered Class is filled by reflection through parseBean.
     * With no provider, the element is flattened into a PropertyElement that maps each descendant
     * element's name to its text.
     */
    public static XmlSerializable parseExtension(String elm, String ns, XmlPullParser parser) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
        // See if any extensions providers are registered.
        Object provider = ExtensionRegistry.getInstance().getProvider(elm, ns);
        if (provider != null) {
            if (provider instanceof ExtensionProvider) {
            	ExtensionProvider extProvider = (ExtensionProvider)provider;
                return extProvider.parse(parser);
            }
            else if (provider instanceof Class) {
                return (XmlSerializable)parseBean(elm, (Class)provider, parser);
            }
        }

        // No extension provider registered, so fall back to default parsing.
        PropertyElement extension = new PropertyElement(elm, ns);
        boolean done = false;
        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // A self-closing child gets an empty string. For a child written with the text 3
                // inside, the next event is TEXT and the child's name maps to "3". A child whose
                // first event is not text, such as one wrapping other elements, gets no value of
                // its own, but its descendants are still visited by this loop and recorded.
                if (parser.isEmptyElementTag()) {
                    extension.setValue(name, "");
                }
                else {
                    if (parser.next() == XmlPullParser.TEXT) {
                        String value = parser.getText();
                        extension.setValue(name, value);
                    }
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                // Parsing stops at the first end tag whose name equals elm, which leaves the
                // parser on that end tag for the caller.
                if (parser.getName().equals(elm)) {
                    done = true;
                }
            }
        }
        return extension;
    }
    /**
     * Parses an iq stanza. The id, to, from and type attributes are read off the start tag before
     * the parser advances. Each child is routed by element name plus namespace to the matching
     * query parser, and children that match none of them fall back to registered IQ providers.
     * After the iq end tag, the common attributes and any error are copied onto the result. conn
     * is used only to send the automatic error reply.
     */
    public static IQ parseIq(XmlPullParser parser, Connection conn)
    	throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
    	String id = parser.getAttributeValue("", "id");
    	String to = parser.getAttributeValue("", "to");
    	String from = parser.getAttributeValue("", "from");
    	IqType type = IqType.parse(parser.getAttributeValue("", "type"));
    	boolean done = false;
        IQ iqPacket = null;
        IqError error = null;
        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
            	String name = parser.getName();
            	String namespace = parser.getNamespace();
                if (name.equals("error")) {
                    // An error child may come before or after the payload. It is held in a local
                    // and attached at the end, so its position in the stanza does not matter.
                    error = parseIqError(parser);
                } else if (name.equals("ping") && namespace.equals("urn:xmpp:ping")) {
                    iqPacket = parsePing(parser);
                    // Each query parser returns an object without a namespace, so every branch
                    // stamps the namespace it matched onto the result.
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:broadcast")) {
                    iqPacket = parseFmcPresenceQuery(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:badgedisplay")) {
                    iqPacket = parseBadgeCount(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:auth")) {
                    iqPacket = parseAuth(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:roster")) {
                    iqPacket = parseRoster(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:register")) {
                    iqPacket = parseRegister(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:chatstart")) {
                    iqPacket = parseChatStart(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:notechat")) {
                    iqPacket = parseNoteChat(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:notechatnotrecv")) {
                    iqPacket = parseNoteChatNotRecv(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:notechat1")) {
                    iqPacket = parseNoteChatCount(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:roomalias")) {
                    iqPacket = parseRoomAlias(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:notechat2")) {
                    iqPacket = parseNoteChat(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:notechat3")) {
                    iqPacket = parseNoteChat(parser);
                    // A jabber:iq:notechat3 query reuses the note chat parser and is relabelled as
                    // jabber:iq:notechat, so it reaches consumers as an ordinary note chat.
                    // notechat2, by contrast, keeps its own namespace.
                    iqPacket.setNamespace("jabber:iq:notechat");
                } else if (name.equals("query") && namespace.equals("jabber:iq:notefile")) {
                    iqPacket = parseHostnameList(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:noteform")) {
                    iqPacket = parseNoteForm(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:noteform2")) {
                    iqPacket = parseNoteForm(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:noteform1")) {
                    iqPacket = parseUsernameList(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:notelist")) {
                    iqPacket = parseNoticeList(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:filelist")) {
                    iqPacket = parseFileList(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:pinauth")) {
                    iqPacket = parsePinAuth(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:config")) {
                    iqPacket = parseConfig(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:orglist")) {
                    iqPacket = parseOrgList(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:cid")) {
                    iqPacket = parseContactList(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:version")) {
                    iqPacket = parseVersion(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:fmcinfo")) {
                    iqPacket = parseFmcInfo(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:pushinfo")) {
                    iqPacket = parsePushInfo(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:fmcregi")) {
                    iqPacket = parseFmcRegi(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:fmcinit")) {
                    iqPacket = parseFmcInit(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:pushreq")) {
                    iqPacket = parsePushRequest(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:provision")) {
                    iqPacket = parseProvision(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:setupauth")) {
                    iqPacket = parseSetupAuth(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:login")) {
                    iqPacket = parseLogin(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:notechatlist")) {
                    iqPacket = parseChatList(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:getdigest")) {
                    iqPacket = parseDigest(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:disconnect")) {
                    iqPacket = parseDisconnect(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("query") && namespace.equals("jabber:iq:fmcversion")) {
                    iqPacket = parseFmcVersion(parser);
                    iqPacket.setNamespace(namespace);
                } else if (name.equals("bind") && namespace.equals("urn:ietf:params:xml:ns:xmpp-bind")) {
                    iqPacket = parseBind(parser);
                    iqPacket.setNamespace(namespace);
                } else {
                	// For any other child, a registered IqProvider instance parses it directly, or
                	// a registered Class is filled by parseBean. With no provider the child is not
                	// consumed here, and the outer loop steps through its events until the iq end
                	// tag.
                	Object provider = ExtensionRegistry.getInstance().getIqProvider(name, namespace);
                    if (provider != null) {
                        if (provider instanceof IqProvider) {
                            IqProvider prov = (IqProvider)provider;
                            iqPacket = prov.parse(parser);
                        }
                        else if (provider instanceof Class) {
                            iqPacket = (IQ) parseBean(name, (Class)provider, parser);
                        }
                    }
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("iq")) {
                    done = true;
                }
            }
        }

        // Decide what to do when an IQ packet was not understood
        if (iqPacket == null) {
            // A get or set whose payload was not recognised gets an immediate reply. The reply
            // reuses the request id, swaps to and from so it goes back to the sender, and carries
            // feature-not-implemented. Returning null tells the caller there is no packet to
            // deliver.
            if (IqType.GET  == type || IqType.SET == type) {
                // If the IQ stanza is of type "get" or "set" containing a child element
                // qualified by a namespace it does not understand, then answer an IQ of
                // type "error" with "feature-not-implemented" to the sender
            	iqPacket = new IqErrorReply();
            	iqPacket.setPacketId(id);
            	iqPacket.setTo(from);
            	iqPacket.setFrom(to);
            	iqPacket.setIqType(IqType.ERROR);
            	iqPacket.setError(new IqError(ErrorCondition.FEATURE_NOT_IMPLEMENTED));
                conn.sendPacket(iqPacket);
                return null;
            }
            else {
                // If an IQ packet wasn't created above, create an empty IQ packet.
            	iqPacket = new IqBlank();
            }
        }

        // Set basic values on the iq packet.
        iqPacket.setPacketId(id);
        iqPacket.setTo(to);
        iqPacket.setFrom(from);
        iqPacket.setIqType(type);
        iqPacket.setError(error);

        Log.i("IQPacket", "recv: id=" + id + ", type=" + type);
        return iqPacket;
    }
    
	/**
	 * Converts element text for a bean property, choosing the conversion from the getter's return
	 * type. String is passed through, the primitives boolean, int, long, float and double go
	 * through their wrapper's valueOf, and Class is loaded by name. Any other type yields null.
	 * For an int property and the text "12", the result is Integer 12, which reflection unboxes
	 * when the setter is invoked. Non-numeric text for a numeric type makes valueOf throw
	 * NumberFormatException.
	 */
	private static Object convertValue(Class type, String value) throws ClassNotFoundException {
        Object convertedValue = null;
        if (type.getName().equals("java.lang.String")) {
            convertedValue = value;
        }
        else if (type.getName().equals("boolean")) {
            convertedValue = Boolean.valueOf(value);
        }
        else if (type.getName().equals("int")) {
            convertedValue = Integer.valueOf(value);
        }
        else if (type.getName().equals("long")) {
            convertedValue = Long.valueOf(value);
        }
        else if (type.getName().equals("float")) {
            convertedValue = Float.valueOf(value);
        }
        else if (type.getName().equals("double")) {
            convertedValue = Double.valueOf(value);
        }
        else if (type.getName().equals("java.lang.Class")) {
            convertedValue = Class.forName(value);
        }
        return convertedValue;
    }
	/**
	 * Creates an instance of type with its no-argument constructor, then sets one bean property
	 * per child element, until the end tag named elm. For example, a child named timeout with the
	 * text 30 looks up getTimeout, finds the type int, converts "30" with convertValue and calls
	 * setTimeout(int). A child without a matching public getter and setter makes getMethod throw
	 * NoSuchMethodException, which aborts the parse.
	 */
	public static Object parseBean(String elm, Class type, XmlPullParser parser) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
        Object obj = type.newInstance();
        boolean done = false;
        while (done == false){
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // nextText throws if the child contains nested elements, so bean children must
                // hold text only. It also leaves the parser on the child's end tag, which keeps
                // that end tag away from the elm check.
                String value = parser.nextText();
                // Load the variables dynamically.
                // The getter gives the property type, then the setter is called.
                Method setter = obj.getClass().getMethod("get" +
                        Character.toUpperCase(name.charAt(0)) + name.substring(1));
                Class returnType = setter.getReturnType();
                Object paramValue = convertValue(returnType, value);
                setter = obj.getClass().getMethod("set" +
                        Character.toUpperCase(name.charAt(0)) + name.substring(1),
                        returnType);
                // The setter is found with the getter's return type as its parameter type. A
                // property whose setter takes a different type is therefore not found.
                setter.invoke(obj, paramValue);
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(elm)) {
                    done = true;
                }
            }
        }
        return obj;
	}
    /**
     * Builds a Presence from a presence stanza. The type, to, from, id and xml:lang are read off
     * the start tag; the children are then walked until the presence end tag, with status,
     * priority, show, error and properties handled directly and everything else attached as an
     * extension.
     */
    public static Presence parsePresence(XmlPullParser parser)
    	throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
        PresenceType type = PresenceType.available;
        String typeString = parser.getAttributeValue("", "type");
        // A missing or empty type means available. An unknown type is reported on stderr and also
        // falls back to available instead of failing the parse.
        if (typeString != null && !typeString.equals("")) {
            try {
                type = PresenceType.valueOf(typeString);
            }
            catch (IllegalArgumentException iae) {
                System.err.println("Found invalid presence type " + typeString);
            }
        }
        Presence presence = new Presence(type);
        presence.setTo(parser.getAttributeValue("", "to"));
        presence.setFrom(parser.getAttributeValue("", "from"));
        String id = parser.getAttributeValue("", "id");
        presence.setPacketId((id==null) ? "ID_NOT_AVAILABLE" : id);
        String lang = readLang(parser);
        if (lang != null && !"".equals(lang.trim())) {
            presence.setLanguage(lang);
        }
        presence.setPacketId((id==null) ? "ID_NOT_AVAILABLE" : id);
        boolean done = false;
        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                String elementName = parser.getName();
                String namespace = parser.getNamespace();
                if (elementName.equals("status")) {
                    presence.setStatus(parser.nextText());
                }
                else if (elementName.equals("priority")) {
                    // NumberFormatException is caught first, so non-numeric text such as "high"
                    // leaves the priority unset. The second handler only sees an
                    // IllegalArgumentException thrown by setPriority itself, and in that case the
                    // priority is stored as 0.
                    try {
                        int priority = Integer.parseInt(parser.nextText());
                        presence.setPriority(priority);
                    }
                    catch (NumberFormatException nfe) { }
                    catch (IllegalArgumentException iae) {
                        // Presence priority out of range so
                        // set priority to 0
                        presence.setPriority(0);
                    }
                }
                else if (elementName.equals("show")) {
                    String modeString = parser.nextText();
                    try {
                        // valueOf needs the exact PresenceMode constant name. Any other value is
                        // logged and the mode keeps whatever default Presence gives it.
                        presence.setMode(PresenceMode.valueOf(modeString));
                    }
                    catch (IllegalArgumentException iae) {
                        System.err.println("Found invalid presence mode " + modeString);
                    }
                }
                else if (elementName.equals("error")) {
                    presence.setError(parseIqError(parser));
                }
                else if (elementName.equals("properties") &&
                        namespace.equals("http://www.jivesoftware.com/xmlns/xmpp/properties")) {
                    // Parse the properties and then add them to the packet.
                    Map properties = parseProperties(parser);
                    // Unlike parseMessage, properties here are applied as soon as each properties
                    // block is read, so a later block overwrites only the names it repeats.
                    for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
                        String name = (String)i.next();
                        presence.setProperty(name, properties.get(name));
                    }
                }
                else {
                    presence.addExtension(parseExtension(elementName,
                            namespace, parser));
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("presence")) {
                    done = true;
                }
            }
        }
        return presence;
    }

    /**
     * Collects the text of each mechanism child, in document order, until the mechanisms end tag.
     * Duplicates are kept, and an element with no mechanisms yields an empty list.
     */
    public static Collection parseMechanisms(XmlPullParser parser) throws IOException, XmlPullParserException {
        List mechanisms = new ArrayList();
        boolean done = false;
        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("mechanism")) {
                    mechanisms.add(parser.nextText());
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("mechanisms")) {
                    done = true;
                }
            }
        }

        return mechanisms;
    }

    /**
     * Collects the text of each method child until the compression end tag, keeping order and
     * duplicates. It returns an empty list when there are no method children.
     */
    public static Collection  parseCompressionMethods(XmlPullParser parser) throws IOException, XmlPullParserException {
	List methods = new ArrayList();
        boolean done = false;
        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("method")) {
                    methods.add(parser.nextText());
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("compression")) {
                    done = true;
                }
            }
        }
	return methods;
    }

    /**
     * Reads a properties block into a map from name to typed value. Each property element is
     * parsed in an inner loop that remembers the name, the value's type attribute and the value
     * text, and converts only when the property end tag is reached. Because of this, name and
     * value may appear in either order. The outer loop ends at the properties end tag.
     */
    public static Map parseProperties(XmlPullParser parser) throws IOException, XmlPullParserException {
        Map properties = new HashMap();
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && parser.getName().equals("property")) {
                String name = null;
                String type = null;
                String valueText = null;
                Object value = null;
                boolean done = false;
                while (!done) {
                    eventType = parser.next();
                    if (eventType == XmlPullParser.START_TAG) {
                        String elementName = parser.getName();
                        if (elementName.equals("name")) {
                            name = parser.nextText();
                        }
                        else if (elementName.equals("value")) {
                            // The type attribute is taken from the value element. If it is absent,
                            // type stays null and no conversion below matches.
                            type = parser.getAttributeValue("", "type");
                            valueText = parser.nextText();
                        }
                    }
                    else if (eventType == XmlPullParser.END_TAG && parser.getName().equals("property")) {
                        // Convert value to the correct Java type.
                        if ("integer".equals(type)) {
                            value = Integer.valueOf(valueText);
                        }
                        else if ("long".equals(type)) {
                            value = Long.valueOf(valueText);
                        }
                        else if ("float".equals(type)) {
                            value = Float.valueOf(valueText);
                        }
                        else if ("double".equals(type)) {
                            value = Double.valueOf(valueText);
                        }
                        else if ("boolean".equals(type)) {
                            value = Boolean.valueOf(valueText);
                        }
                        else if ("string".equals(type)) {
                            value = valueText;
                        }
                        else if ("java-object".equals(type)) {
                            try {
                                // java-object values are first turned into bytes by
                                // StringUtils.decode and then read with Java serialization. The
                                // stream overrides class resolution to limit which classes may be
                                // loaded.
                                byte [] bytes = StringUtils.decode(valueText);
                                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
                                    @Override
                                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                        // Only core JDK value and collection types may be restored.
                                        String cn = desc.getName().replaceFirst("^\\[+L?", "");
                                        if (cn.length() > 1 && !(cn.startsWith("java.lang.") && !cn.startsWith("java.lang.reflect.")) && !cn.startsWith("java.util.")) {
                                            throw new InvalidClassException(desc.getName());
                                        }
                                        return super.resolveClass(desc);
                                    }
                                    @Override
                                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException {
                                        // Dynamic proxy classes are always refused, whatever
                                        // interfaces they list.
                                        throw new InvalidClassException("proxy");
                                    }
                                };
                                value = in.readObject();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A property missing either its name or a converted value is not stored. A
                        // repeated name replaces the earlier entry in the map.
                        if (name != null && value != null) {
                            properties.put(name, value);
                        }
                        done = true;
                    }
                }
            }
            else if (eventType == XmlPullParser.END_TAG && parser.getName().equals("properties")) {
                break;
            }
        }

        return properties;
    }

    /**
     * Takes the name of the last start tag other than failure as the condition; for example, a
     * single not-authorized child gives the condition "not-authorized". A failure with no children
     * yields a condition of null. The loop ends at the failure end tag.
     */
    public static SaslFailure parseSaslFailure(XmlPullParser parser) throws IOException, XmlPullParserException {
        String condition = null;
        boolean done = false;
        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                if (!parser.getName().equals("failure")) {
                    condition = parser.getName();
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("failure")) {
                    done = true;
                }
            }
        }

        return new SaslFailure(condition);
    }

    /**
     * Every start tag inside the error replaces the result, so the last element seen, whatever its
     * name, becomes the StreamError. An error element with no children returns null.
     */
    public static StreamError parseStreamError(XmlPullParser parser) throws IOException, XmlPullParserException {
        StreamError error = null;
        boolean done = false;
        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                error = new StreamError(parser.getName());
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("error")) {
                    done = true;
                }
            }
        }
        return error;
    }

    /**
     * Reads an error element. The code and type attributes come first; then, among the children,
     * text becomes the message, an element in the xmpp-stanzas namespace names the condition, and
     * anything else is parsed as an extension. The defaults are code -1 and type CANCEL, used when
     * the attributes are absent.
     */
    public static IqError parseIqError(XmlPullParser parser) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
        String errorCode = "-1";
        String type = null;
        String message = null;
        String condition = null;
        List extensions = new ArrayList();

        // Attributes are matched by their local name, then read back by name with an empty
        // namespace.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("code")) {
                errorCode = parser.getAttributeValue("", "code");
            }
            if (parser.getAttributeName(i).equals("type")) {
                type = parser.getAttributeValue("", "type");
            }
        }

        boolean done = false;
        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("text")) {
                    message = parser.nextText();
                }
                else {
                    String elm = parser.getName();
                    String ns = parser.getNamespace();
                    // A child such as item-not-found in the stanzas namespace sets the condition
                    // to "item-not-found". The element is not consumed here, so its end tag just
                    // passes through the loop. If several such children appear, the last one wins.
                    if ("urn:ietf:params:xml:ns:xmpp-stanzas".equals(ns)) {
                        condition = elm;
                    }
                    else {
                        extensions.add(parseExtension(elm, ns, parser));
                    }
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("error")) {
                    done = true;
                }
            }
        }

        // Create an error to associate with the packet.
        ErrorType errorType = ErrorType.CANCEL;
        if (type != null) {
            try {
                // The type is upper-cased to match the ErrorType constants, so "modify" becomes
                // MODIFY. An unknown type is printed, and CANCEL is kept.
                errorType = ErrorType.valueOf(type.toUpperCase());
            }
            catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }

        // The code text must be an integer: code="12" gives 12, a missing code gives -1, and
        // non-numeric text makes parseInt throw NumberFormatException.
        IqError iqError = new IqError(Integer.parseInt(errorCode), errorType, condition, message, extensions);

        return iqError;
    }

    /**
     * Joins all text up to the end tag at the depth where the parser started, so text the parser
     * splits into several events is returned as one string. The caller enters with the parser on
     * the body or subject start tag, whose depth equals that of its own end tag.
     */
    private static String parseText(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String elementText = "";
        int initialDepth = parser.getDepth();
        while (true) {
            int tagType = parser.next();
            if (tagType == XmlPullParser.END_TAG) {
                // Depth is compared only on END_TAG events. The end tag of a nested element sits
                // deeper than initialDepth, so it does not stop the loop.
                if (parser.getDepth() == initialDepth) {
                    break;
                }
            }
            elementText += parser.getText();
        }
        return elementText;
    }
    
    /**
     * Parses a jabber:iq:filelist query. Each item becomes a FileEntry built from the attributes
     * SendRecv, FileType, FileDate, URL, FileSize, FileName and Name, and is added at its end tag
     * in document order.
     */
    private static FileListQuery parseFileList(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        FileListQuery files = new FileListQuery();
        FileEntry item = null;

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("item"))
                {
                    item = new FileEntry(parser.getAttributeValue("", "SendRecv"), parser.getAttributeValue("", "FileType"),
                            parser.getAttributeValue("", "FileDate"), parser.getAttributeValue("", "URL"),
                            parser.getAttributeValue("", "FileSize"), parser.getAttributeValue("", "FileName"), parser.getAttributeValue("", "Name"));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if(parser.getName().equals("item"))
                {
                    files.addFile(item);
                }
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return files;
    }

    /**
     * Handles jabber:iq:broadcast, reading the jid, presence and fmcpresence text into a
     * BroadcastQuery. All values stay strings.
     */
    private static BroadcastQuery parseFmcPresenceQuery(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        BroadcastQuery broadcastQuery = new BroadcastQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("jid"))
                {
                    broadcastQuery.setJid(parser.nextText());
                }
                else if(parser.getName().equals("presence"))
                {
                    broadcastQuery.setPresence(parser.nextText());
                }
                else if(parser.getName().equals("fmcpresence"))
                {
                    broadcastQuery.setFmcPresence(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return broadcastQuery;
    }

    /**
     * Handles jabber:iq:badgedisplay, reading the notecount and noticecount text as strings into a
     * BadgeQuery.
     */
    private static BadgeQuery parseBadgeCount (XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        BadgeQuery badge = new BadgeQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("notecount"))
                {
                    badge.setNoteCount(parser.nextText());
                }
                else if (parser.getName().equals("noticecount"))
                {
                    badge.setNoticeCount(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return badge;
    }

    /**
     * Returns an empty DisconnectQuery without moving the parser. parseIq's loop steps over
     * whatever the query element contains, up to the iq end tag.
     */
    private static DisconnectQuery parseDisconnect(XmlPullParser parser) {
        DisconnectQuery dc  = new DisconnectQuery();
        return dc;
    }

    /**
     * Handles jabber:iq:fmcversion, reading version, updateurl and must as text into an
     * FmcVersionQuery.
     */
    private static FmcVersionQuery parseFmcVersion (XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        FmcVersionQuery version = new FmcVersionQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("version"))
                {
                    version.setVersion(parser.nextText());
                }
                else if(parser.getName().equals("updateurl"))
                {
                    version.setUpdateUrl(parser.nextText());
                }
                else if(parser.getName().equals("must"))
                {
                    version.setMust(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
        return version;
    }

    /**
     * Handles jabber:iq:roomalias, reading the idx and Alias children as text into a
     * RoomAliasQuery.
     */
    private static RoomAliasQuery parseRoomAlias(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        RoomAliasQuery roomAlias = new RoomAliasQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("idx"))
                {
                    roomAlias.setIdx(parser.nextText());
                }
                else if(parser.getName().equals("Alias"))
                {
                    roomAlias.setAlias(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return roomAlias;
    }

    /**
     * Handles jabber:iq:notechat1, reading idx and cnt as text. The cnt element is stored through
     * setCount.
     */
    private static NoteChatCountQuery parseNoteChatCount(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        NoteChatCountQuery idx = new NoteChatCountQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("idx"))
                {
                    idx.setIdx(parser.nextText());
                }
                else if(parser.getName().equals("cnt"))
                {
                    idx.setCount(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return idx;
    }

    /**
     * Handles jabber:iq:getdigest. The digest and kve children go to setDigest and setKve, while
     * oky goes to setDigestExtra and ky to setKveExtra.
     */
    private static GetDigestQuery parseDigest(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        GetDigestQuery digest = new GetDigestQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("digest"))
                {
                    digest.setDigest(parser.nextText());
                }
                else if(parser.getName().equals("oky"))
                {
                    digest.setDigestExtra(parser.nextText());
                }
                else if(parser.getName().equals("ky"))
                {
                    digest.setKveExtra(parser.nextText());
                }
                else if(parser.getName().equals("kve"))
                {
                    digest.setKve(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
        return digest;
    }

    /**
     * Fills a LoginQuery from a jabber:iq:login result. Each recognised child element's text goes
     * to the matching setter and is kept as a string, including counts, feature switches such as
     * FunLock or FunPTT, codecs and URLs. Children with other names are skipped. An element that
     * appears twice is passed to its setter twice, in document order.
     */
    private static LoginQuery parseLogin(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        LoginQuery login = new LoginQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("appurl"))
                {
                    login.setAppUrl(parser.nextText());
                }
                else if(parser.getName().equals("fileupload"))
                {
                    login.setFileUpload(parser.nextText());
                }
                else if(parser.getName().equals("imageupload"))
                {
                    login.setImageUpload(parser.nextText());
                }
                else if(parser.getName().equals("notecount"))
                {
                    login.setNoteCount(parser.nextText());
                }
                else if(parser.getName().equals("talkcount"))
                {
                    login.setTalkCount(parser.nextText());
                }
                else if(parser.getName().equals("noticecount"))
                {
                    login.setNoticeCount(parser.nextText());
                }
                else if(parser.getName().equals("telcount"))
                {
                    login.setTelCount(parser.nextText());
                }
                else if(parser.getName().equals("appversion"))
                {
                    login.setAppVersion(parser.nextText());
                }
                else if(parser.getName().equals("Exchange"))
                {
                    login.setExchange(parser.nextText());
                }
                else if(parser.getName().equals("VideoCall"))
                {
                    login.setVideoCall(parser.nextText());
                }
                else if(parser.getName().equals("VideoConference"))
                {
                    login.setVideoConference(parser.nextText());
                }
                else if(parser.getName().equals("FmcUse"))
                {
                    login.setFmcUse(parser.nextText());
                }
                else if(parser.getName().equals("FmsUse"))
                {
                    login.setFmsUse(parser.nextText());
                }
                else if(parser.getName().equals("VideoCallNumber"))
                {
                    login.setVideoCallNumber(parser.nextText());
                }
                else if(parser.getName().equals("MonitoringValid"))
                {
                    login.setMonitoringValid(parser.nextText());
                }
                else if(parser.getName().equals("MonitoringNumber"))
                {
                    login.setMonitoringNumber(parser.nextText());
                }
                else if(parser.getName().equals("FileStore"))
                {
                    login.setFileStore(parser.nextText());
                }
                else if(parser.getName().equals("FmcMulti"))
                {
                    login.setFmcMulti(parser.nextText());
                }
                else if(parser.getName().equals("NotRecvViewChat"))
                {
                    login.setNotRecvViewChat(parser.nextText());
                }
                else if(parser.getName().equals("NotRecvViewNote"))
                {
                    login.setNotRecvViewNote(parser.nextText());
                }
                else if(parser.getName().equals("NotViewChatLink"))
                {
                    login.setNotViewChatLink(parser.nextText());
                }
                else if(parser.getName().equals("NotViewNoteLink"))
                {
                    login.setNotViewNoteLink(parser.nextText());
                }
                else if(parser.getName().equals("NoteLink"))
                {
                    login.setNoteLink(parser.nextText());
                }
                else if(parser.getName().equals("TransferFmc"))
                {
                    login.setTransferFmc(parser.nextText());
                }
                else if(parser.getName().equals("PresenceDisplay"))
                {
                    login.setPresenceDisplay(parser.nextText());
                }
                else if(parser.getName().equals("videoCodec"))
                {
                    login.setVideoCodec(parser.nextText());
                }
                else if(parser.getName().equals("audioCodec"))
                {
                    login.setAudioCodec(parser.nextText());
                }
                else if(parser.getName().equals("NoteDeleteDate"))
                {
                    login.setNoteDeleteDate(parser.nextText());
                }
                else if(parser.getName().equals("CDMAUse"))
                {
                    login.setCdmaUse(parser.nextText());
                }
                else if(parser.getName().equals("MnuTypeVersion"))
                {
                    login.setMnuTypeVersion(parser.nextText());
                }
                else if(parser.getName().equals("LoginResult"))
                {
                    login.setLoginResult(parser.nextText());
                }
                else if(parser.getName().equals("FunLock"))
                {
                    login.setFunLock(parser.nextText());
                }
                else if(parser.getName().equals("FunDRM"))
                {
                    login.setFunDrm(parser.nextText());
                }
                else if(parser.getName().equals("FunCallPickUP"))
                {
                    login.setFunCallPickUp(parser.nextText());
                }
                else if(parser.getName().equals("FunCallRecord"))
                {
                    login.setFunCallRecord(parser.nextText());
                }
                else if(parser.getName().equals("FunBLF"))
                {
                    login.setFunBlf(parser.nextText());
                }
                else if(parser.getName().equals("FunPTT"))
                {
                    login.setFunPtt(parser.nextText());
                }
                else if(parser.getName().equals("FunNative"))
                {
                    login.setFunNative(parser.nextText());
                }
                else if(parser.getName().equals("FunRSSI"))
                {
                    login.setFunRssi(parser.nextText());
                }
                else if(parser.getName().equals("FunQuality"))
                {
                    login.setFunQuality(parser.nextText());
                }
                else if(parser.getName().equals("CommonWebUrl"))
                {
                    login.setCommonWebUrl(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
        return login;
    }

    /**
     * Handles jabber:iq:setupauth, of which only the LoginToken child is read.
     */
    private static SetupAuthQuery parseSetupAuth(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        SetupAuthQuery setupauth = new SetupAuthQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("LoginToken")) {
                    setupauth.setLoginToken(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
        return setupauth;
    }

    /**
     * Handles jabber:iq:provision, reading server address and port, SSL, AuthType, LogImage,
     * FmcUse, FmsUse and DefaultDepartLocation as text into a ProvisionQuery.
     */
    private static ProvisionQuery parseProvision(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        ProvisionQuery provision = new ProvisionQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("serverIp")) {
                    provision.setServerIp(parser.nextText());
                }
                else if(parser.getName().equals("serverPort")) {
                    provision.setServerPort(parser.nextText());
                }
                else if(parser.getName().equals("SSL")) {
                    provision.setSsl(parser.nextText());
                }
                else if(parser.getName().equals("AuthType")) {
                    provision.setAuthType(parser.nextText());
                }
                else if(parser.getName().equals("LogImage")) {
                    provision.setLogImage(parser.nextText());
                }
                else if(parser.getName().equals("FmcUse")) {
                    provision.setFmcUse(parser.nextText());
                }
                else if(parser.getName().equals("FmsUse")) {
                    provision.setFmsUse(parser.nextText());
                }
                else if(parser.getName().equals("DefaultDepartLocation")) {
                    provision.setDefaultDepartLocation(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return provision;
    }
    /**
     * Handles jabber:iq:auth, reading the username, password, digest and resource children as text
     * into an AuthQuery.
     */
    private static AuthQuery parseAuth(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        AuthQuery auth = new AuthQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("username")) {
                    auth.setUsername(parser.nextText());
                }
                else if(parser.getName().equals("password")) {
                    auth.setPassword(parser.nextText());
                }
                else if(parser.getName().equals("digest")) {
                    auth.setDigest(parser.nextText());
                }
                else if(parser.getName().equals("resource")) {
                    auth.setResource(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return auth;
    }

    /**
     * Handles jabber:iq:version. It reads osversion, Appversion (note the capital A), url and the
     * notecount, talkcount, noticecount and telcount children as text.
     */
    private static VersionQuery parseVersion (XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        VersionQuery version = new VersionQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("osversion")) {
                    version.setOsVersion(parser.nextText());
                }
                else if(parser.getName().equals("Appversion"))
                {
                    version.setAppVersion(parser.nextText());
                }
                else if(parser.getName().equals("url"))
                {
                    version.setUrl(parser.nextText());
                }
                else if(parser.getName().equals("notecount"))
                {
                    version.setNoteCount(parser.nextText());
                }
                else if(parser.getName().equals("talkcount"))
                {
                    version.setTalkCount(parser.nextText());
                }
                else if(parser.getName().equals("noticecount"))
                {
                    version.setNoticeCount(parser.nextText());
                }
                else if(parser.getName().equals("telcount"))
                {
                    version.setTelCount(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return version;
    }

    /**
     * Handles jabber:iq:pushinfo, producing a TelephoneQuery from the username, telephone and
     * RegID children.
     */
    private static TelephoneQuery parsePushInfo (XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        TelephoneQuery push = new TelephoneQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("username"))
                {
                    push.setUsername(parser.nextText());
                }
                else if (parser.getName().equals("telephone"))
                {
                    push.setTelephone(parser.nextText());
                }
                else if (parser.getName().equals("RegID"))
                {
                    push.setRegId(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return push;
    }

    /**
     * Handles jabber:iq:config. UcMessage is stored as the primary value, Push as the secondary
     * value, PushDisplay as the tertiary value, and FMCpwd through setFmcPwd.
     */
    private static ConfigQuery parseConfig(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        ConfigQuery config = new ConfigQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("UcMessage"))
                {
                    config.setPrimaryValue(parser.nextText());
                }
                else if(parser.getName().equals("Push"))
                {
                    config.setSecondaryValue(parser.nextText());
                }
                else if(parser.getName().equals("PushDisplay"))
                {
                    config.setTertiaryValue(parser.nextText());
                }
                else if(parser.getName().equals("FMCpwd"))
                {
                    config.setFmcPwd(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return config;
    }

    /**
     * Handles jabber:iq:pinauth, reading the username, telephone, pin and password children as
     * text into a PinAuthQuery.
     */
    private static PinAuthQuery parsePinAuth(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        PinAuthQuery pinAuth = new PinAuthQuery();

        while (done == false) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("username")) {
                    pinAuth.setUsername(parser.nextText());
                }
                else if (parser.getName().equals("telephone")) {
                    pinAuth.setTelephone(parser.nextText());
                }
                else if(parser.getName().equals("pin")) {
                    pinAuth.setPin(parser.nextText());
                }
                else if(parser.getName().equals("password")) {
                    pinAuth.setPassword(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return pinAuth;
    }

    /**
     * Parses a jabber:iq:orglist query into an OrgListQuery. It records the total element's text
     * as the size and builds a ListEntry from each item's attributes, adding it at the item's end
     * tag.
     */
    private static OrgListQuery parseOrgList(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean done = false;
        OrgListQuery orgs = new OrgListQuery();
        ListEntry item = null;

        while (done == false) {
            int eventType = parser.next();
            // This name test runs on every event, before the event type is checked. Putting the
            // literal first avoids a null pointer on events such as TEXT, where getName returns
            // null. On the total start tag, nextText stores the count and leaves the parser on the
            // total end tag, so the START_TAG branch below then sees the name total and does
            // nothing.
            if ("total".equals(parser.getName())) {
                orgs.setSize(parser.nextText());
            }
            if (eventType == XmlPullParser.START_TAG) {
                if(parser.getName().equals("item"))
                {
                    // Besides the roster fields, organisation entries carry a DepartCode
                    // attribute. They have no Regi or CallState attributes.
                    item = new ListEntry(parser.getAttributeValue("", "jid"), parser.getAttributeValue("", "name"), parser.getAttributeValue("", "UaSetting"), parser.getAttributeValue("", "imageLink"), parser.getAttributeValue("", "DepartName"), parser.getAttributeValue("", "PositionName"), parser.getAttributeValue("", "UcMessage"), parser.getAttributeValue("", "mobilePublic1"), parser.getAttributeValue("", "mobilePublic2"), parser.getAttributeValue("", "mobilePrivate1"), parser.getAttributeValue("", "mobilePrivate2"), parser.getAttributeValue("", "homeNumber"), parser.getAttributeValue("", "officePublic"), parser.getAttributeValue("", "officePrivate"), parser.getAttributeValue("", "officeFax"), parser.getAttributeValue("", "g1"), parser.getAttributeValue("", "g2"), parser.getAttributeValue("", "etc1"), parser.getAttributeValue("", "etc2"), parser.getAttributeValue("", "etc3"), parser.getAttributeValue("", "email"), parser.getAttributeValue("", "fulldepart"), parser.getAttributeValue("", "job"), parser.getAttributeValue("", "rank"), parser.getAttributeValue("", "DepartCode"), parser.getAttributeValue("", "presence"), parser.getAttributeValue("", "imageLinkOrg"), parser.getAttributeValue("", "fmcpresence"), parser.getAttributeValue("", "mobilenumberview"));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if(parser.getName().equals("item"))
                {
                    orgs.addItem(item);
                }
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return orgs;
    }
}
