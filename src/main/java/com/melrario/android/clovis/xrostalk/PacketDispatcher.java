/*
 * Receives packets from the protocol layer and calls the matching UCService handler, keeping no
 * state of its own beyond the service reference. The namespace is compared with equals against
 * each known string in turn, and each string is distinct, so at most one handler runs per packet.
 * The same handler can serve several namespaces, and one namespace can branch further on the
 * packet ID.
 */
package com.melrario.android.clovis.xrostalk;

import app.xmpp.query.Packet;
import b.b.protocol.PacketListener;

/**
 * Routes each incoming packet to a UCService handler by the namespace string getNamespace() returns. getNamespace() must
 * not be null, and unmatched namespaces are dropped.
 */
class PacketDispatcher implements PacketListener {
    /**
     * Service whose handler methods receive every matched packet.
     */
    final UCService service;

    PacketDispatcher(UCService service) {
        this.service = service;
    }

    @Override
    public void processPacket(Packet packet) {
        String str = packet.getNamespace();
        // Chat messages, ping acknowledgements, receipt acks and registration acks are checked
        // first. The order only affects how many comparisons a packet costs.
        if (str.equals("jabber:iq:notechat")) {
            this.service.onChatReceived(packet);
        } else if (str.equals("urn:xmpp:ping")) {
            this.service.onAckPacket(packet);
        } else if (str.equals("jabber:iq:notechatnotrecv")) {
            this.service.onReceiptAck(packet);
        } else if(str.equals("jabber:iq:notechat1")) {
            this.service.onRegisterAck(packet);
        } else if(str.equals("jabber:iq:chatstart")) {
            this.service.onNoticeReceived(packet);
        } else if (str.equals("jabber:iq:badgedisplay")) {
            this.service.onRoomUpdate(packet);
        } else if (str.equals("jabber:iq:broadcast")) {
            this.service.onPresence(packet);
        } else if (str.equals("jabber:iq:noteform")) {
            this.service.onMemoReceived(packet);
        } else if (str.equals("jabber:iq:noteform2")) {
            this.service.onMemoReceived(packet);
        } else if (str.equals("jabber:iq:noteform1")) {
            this.service.onMemoReceived(packet);
        } else if(str.equals("jabber:iq:getdigest")) {
            this.service.onDigest(packet);
        } else if (str.equals("jabber:iq:login")) {
            this.service.onLoginResult(packet);
        } else if (str.equals("jabber:iq:pinauth")) {
            // The pinauth namespace splits by packet ID: "pincheck1" goes to onPinStatus and
            // "pincheck2" to onPinResultTwo. Any other ID is dropped, and getPacketID must not be
            // null here.
            if (packet.getPacketID().equals("pincheck1")) {
                this.service.onPinStatus(packet);
            } else if (packet.getPacketID().equals("pincheck2")) {
                this.service.onPinResultTwo(packet);
            }
        } else if (str.equals("jabber:iq:setupauth")) {
            this.service.onPinResult(packet);
        } else if (str.equals("jabber:iq:notechatlist")) {
            this.service.onChatList(packet);
        } else if (str.equals("jabber:iq:filelist")) {
            this.service.onFileList(packet);
        } else if (str.equals("jabber:iq:cid")) {
            this.service.onCidList(packet);
        } else if (str.equals("jabber:iq:roomalias")) {
            this.service.onRoomAlias(packet);
        } else if (str.equals("jabber:iq:fmcinit")) {
            this.service.onFmcInitResult(packet);
        } else if (str.equals("jabber:iq:fmcregi")) {
            this.service.onFmcRegResult(packet);
        } else if (str.equals("jabber:iq:fmcinfo")) {
            this.service.onInfoResult(packet);
        } else if (str.equals("jabber:iq:pushreq")) {
            this.service.onFmcRequest(packet);
        } else if (str.equals("jabber:iq:pushinfo")) {
            this.service.onPushInfoResult(packet);
        } else if (str.equals("jabber:iq:disconnect")) {
            this.service.onSessionEnd(packet);
        } else if (str.equals("jabber:iq:fmcversion")) {
            this.service.onFormResult(packet);
        }
    }
}
