/*
 * Feeds literal stanza strings to IqParser's three entry points and checks the packet fields they
 * fill. Each test builds a pull parser with at(), which leaves it on the root start tag. It then
 * calls parseIq, parseMessage or parsePresence and casts the result to the class chosen for the
 * child's namespace. The cases cover roster items, the notechat3 push, login fields, error
 * replies, an iq with no child, and the parts of messages and presences.
 */
package app.xmpp.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import app.xmpp.query.IQ;
import app.xmpp.query.IqType;
import app.xmpp.query.ItemType;
import app.xmpp.query.LoginQuery;
import app.xmpp.query.Message2;
import app.xmpp.query.MessageType;
import app.xmpp.query.NoteChatQuery;
import app.xmpp.query.Packet;
import app.xmpp.query.Presence;
import app.xmpp.query.PresenceMode;
import app.xmpp.query.PresenceType;
import app.xmpp.query.RosterItem;
import app.xmpp.query.RosterPacket;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/** IqParser turns the stanzas of each family into the packets the app reads (android.util.Xml: Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class IqParserTest {

    /** A namespace-aware parser standing on the stanza's start tag, as ConnectionImpl hands it over. */
    static XmlPullParser at(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // With this feature on, the parser reports each element's xmlns through getNamespace()
        // rather than as a plain attribute.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        // nextTag() skips the document start and stops on the root start tag, the position the
        // parse methods expect to be handed.
        parser.nextTag();
        return parser;
    }

    @Test
    public void iqChildrenBecomeTheirQueriesByNamespace() throws Exception {
        // Two items: the first carries the DepartName attribute and one group, the second only
        // subscription='remove', which must map to ItemType.remove; indexing items[0] and items[1]
        // also checks that items keep document order.
        RosterPacket roster = (RosterPacket) IqParser.parseIq(at("<iq type='result' id='r1'>"
                + "<query xmlns='jabber:iq:roster' ver='v7'>"
                + "<item jid='bob@acme' name='Bob Lee' DepartName='Mobile Team' subscription='both'><group>Team</group></item>"
                + "<item jid='carol@acme' name='Carol Park' subscription='remove'/></query></iq>"), null);
        assertEquals("jabber:iq:roster", roster.getNamespace());
        assertEquals("r1", roster.getPacketID());
        assertEquals(IqType.RESULT, roster.getIqType());
        assertEquals("v7", roster.getVersion());
        RosterItem[] items = roster.getItems().toArray(new RosterItem[0]);
        assertEquals(2, items.length);
        assertEquals("Mobile Team", items[0].getDepartName());
        assertEquals(Arrays.asList("Team"), Arrays.asList(items[0].getGroupNames().toArray()));
        assertEquals(ItemType.remove, items[1].getItemType());

        // notechat3 pushes are chat messages: the app routes them under jabber:iq:notechat.
        NoteChatQuery chat = (NoteChatQuery) IqParser.parseIq(at("<iq type='set' id='p1'>"
                + "<query xmlns='jabber:iq:notechat3'><idx>4</idx><content>hi &amp; bye</content>"
                + "<FileName>a.jpg</FileName><FileType>jpg</FileType><date>1700000000001</date></query></iq>"), null);
        // idx is read as the id and FileType as extra3, and the entity &amp; in content comes back
        // decoded as a single ampersand; FileName is not checked here.
        assertEquals("jabber:iq:notechat", chat.getNamespace());
        assertEquals("4", chat.getId());
        assertEquals("hi & bye", chat.getContent());
        assertEquals("jpg", chat.getExtra3());
        assertEquals("1700000000001", chat.getDate());

        // Each login field lands in its own setter (no shift between neighbours).
        LoginQuery login = (LoginQuery) IqParser.parseIq(at("<iq type='result' id='l1'><query xmlns='jabber:iq:login'>"
                + "<appversion>1.0.0</appversion><appurl>http://h/app/</appurl><notecount>2</notecount>"
                + "<talkcount>3</talkcount><noticecount>4</noticecount><FmcUse>Y</FmcUse><FmsUse>N</FmsUse>"
                + "<LoginResult>1</LoginResult></query></iq>"), null);
        // Each expected value differs from its neighbours', so a getter wired to the adjacent
        // element fails here instead of passing by coincidence.
        assertEquals("1.0.0", login.getAppVersion());
        assertEquals("http://h/app/", login.getAppUrl());
        assertEquals("2", login.getNoteCount());
        assertEquals("3", login.getTalkCount());
        assertEquals("4", login.getNoticeCount());
        assertEquals("Y", login.getFmcUse());
        assertEquals("N", login.getFmsUse());
        assertEquals("1", login.getLoginResult());
    }

    @Test
    public void errorRepliesCarryTheirErrorAndEmptyResultsNoNamespace() throws Exception {
        // The error element follows the query: the reply keeps the query's namespace and id, and
        // the error takes code as an int, the condition as the name of its child element, and its
        // type from the type attribute.
        IQ refused = IqParser.parseIq(at("<iq type='error' id='pincheck2'><query xmlns='jabber:iq:pinauth'>"
                + "<username>alice</username></query><error code='401' type='auth'>"
                + "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>"), null);
        assertEquals(IqType.ERROR, refused.getIqType());
        assertEquals("jabber:iq:pinauth", refused.getNamespace());
        assertEquals("pincheck2", refused.getPacketID());
        assertEquals(401, refused.getError().getCode());
        assertEquals("not-authorized", refused.getError().getCondition());
        assertEquals("auth", refused.getError().getType().toString());

        // An iq with no child still parses, and its namespace comes back as the empty string
        // rather than null, so callers can compare it directly.
        IQ blank = IqParser.parseIq(at("<iq type='result' id='e1'/>"), null);
        assertEquals("", blank.getNamespace());
        assertEquals(IqType.RESULT, blank.getIqType());
    }

    @Test
    public void messagesAndPresencesKeepTheirParts() throws Exception {
        // Entities in the body are decoded (&lt;3 becomes <3), and body and subject are read under
        // Packet's default language.
        Message2 message = (Message2) IqParser.parseMessage(at("<message type='chat' from='bob@acme/Tong' id='m1'>"
                + "<subject>s</subject><body>Hello &lt;3</body><thread>t9</thread></message>"));
        assertEquals(MessageType.chat, message.getType());
        assertEquals("bob@acme/Tong", message.getFrom());
        assertEquals("Hello <3", message.getBody(Packet.getDefaultLanguage()));
        assertEquals("s", message.getSubject(Packet.getDefaultLanguage()));
        assertEquals("t9", message.getThread());

        // A presence without a type attribute counts as available; show becomes the mode and
        // priority is parsed to the int 5.
        Presence away = IqParser.parsePresence(at("<presence from='bob@acme/Tong'><show>away</show>"
                + "<status>at lunch</status><priority>5</priority></presence>"));
        assertEquals(PresenceType.available, away.getType());
        assertEquals(PresenceMode.away, away.getMode());
        assertEquals("at lunch", away.getStatus());
        assertEquals(5, away.getPriority());
        // An explicit type='unavailable' sets the type with no show or status children needed.
        assertTrue(IqParser.parsePresence(at("<presence type='unavailable' from='bob@acme'/>")).getType()
                == PresenceType.unavailable);
    }
}
