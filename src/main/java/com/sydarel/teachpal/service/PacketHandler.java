/*
 * Receives every packet from the XMPP connection. Chat messages with a body lose their resource
 * suffix and go to a fresh IncomingMessageThread, so database and network work leave the
 * listener's thread; friend requests are answered automatically.
 */
package com.sydarel.teachpal.service;

import android.text.TextUtils;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.smack.SmackManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

class PacketHandler implements PacketListener {
	final ChatService service;

	PacketHandler(ChatService chatService) {
		this.service = chatService;
	}

	@Override
	public void processPacket(Packet packet) {
		TeachPal.log("###### processPacket ######   " + packet);
		// 如果是聊天消息
		if (packet instanceof Message) {
			TeachPal.log("###### processPacket Message ######");
			Message message = (Message) packet;
			String body = message.getBody();
			if (!TextUtils.isEmpty(body)) { // 消息内容不为空
				String subject = message.getSubject();
				String from = message.getFrom();
				String packetID = message.getPacketID();

				// Drops the resource, e.g. "42@host/Smack" becomes "42@host", so stored senders
				// match the bare address.
				int pos = from.indexOf("/Smack");
				if (pos != -1) {
					from = from.substring(0, pos);
				}

				// Error-type messages are only logged, never stored.
				if (message.getType() == Message.Type.error) {
					TeachPal.log("Message.Type.error!");
				} else {
					new IncomingMessageThread(service, body,
							subject, from, packetID);
				}

			}
		} else {// 好友邀请处理
			if (packet instanceof Presence) {
				TeachPal.log("###### processPacket Presence ######   ");
				Presence presence = (Presence) packet;
				Presence.Type type = presence.getType();
				// Every friend request is accepted: a subscribed presence goes back with to and
				// from swapped, without asking the user.
				if (type.equals(Presence.Type.subscribe)) {
					TeachPal.log("好友申请  from:" + presence.getFrom() + "  to:"
							+ presence.getTo());
					Packet subscribed = new Presence(
							Presence.Type.subscribed);
					subscribed.setTo(presence.getFrom());
					subscribed.setFrom(presence.getTo());
					SmackManager.getInstance()
							.getConnection().sendPacket(subscribed);

				} else if (!type.equals(Presence.Type.subscribed)
						&& (!type.equals(Presence.Type.unsubscribe))
						&& (!type.equals(Presence.Type.unavailable))) {
					type.equals(Presence.Type.available);
				}
			} else {
				TeachPal.log("###### processPacket no packet ######   ");
			}
		}
	}
}
