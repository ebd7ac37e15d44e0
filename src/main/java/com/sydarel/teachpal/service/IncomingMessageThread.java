/*
 * Handles one incoming chat message on its own thread: resolves the sender to a local ChatUser,
 * stores the message in the chat database, then either hands it to an open chat screen through
 * ChatService.onMessageReceived or posts a notification. Unknown senders are fetched with Volley;
 * UserResponseListener then finishes the work by calling saveIncomingMessage, reading body,
 * subject and from straight from this object.
 */
package com.sydarel.teachpal.service;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.db.ChatMessageDao;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.domain.User;
import com.sydarel.teachpal.fragment.BackChatFragment;
import com.sydarel.teachpal.fragment.ItemHomeChatFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IncomingMessageThread extends Thread {

	final ChatService service;
	/**
	 * Kept as fields because the Volley listeners read them after run has returned.
	 */
	String body;
	String subject;
	String from;

	public IncomingMessageThread(ChatService chatService, String body,
			String subject, String from, String packetID) {
		super();
		service = chatService;
		this.body = body;
		this.subject = subject;
		this.from = from;
		// Starts itself, so constructing the object is enough; calling start again would throw
		// IllegalThreadStateException.
		start();
	}

	final void saveIncomingMessage(String body, String subject, String from,
			User remoteUser) {
		
		//保存接受消息到本地
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		ChatUser user = new ChatUser(-1, null, remoteUser.getId() + "",
				remoteUser.getNickname(), from, remoteUser.getEmail(),
				remoteUser.getImageUrl());

		// The sender row is inserted only when no row exists for that id, so repeated lookups
		// don't duplicate it.
		ChatUser tmpUser = ChatUserDao.getUserByUsername(
				service.getApplicationContext(), remoteUser.getId() + "");
		if (tmpUser == null) {
			ChatUserDao.insert(service.getApplicationContext(), user);
		}

		Account account = AccountManager.getInstance(
				service.getApplicationContext()).getAccount();
		// Relies on a local row for the logged-in account's uuid; its username becomes the message
		// recipient.
		ChatUser myself = ChatUserDao.getUserByUuid(
				service.getApplicationContext(), account.getUuid());

		// Timestamp is local time as yyyy-MM-dd HH:mm:ss, from a per-call SimpleDateFormat since
		// instances aren't thread-safe to share.
		ChatMessage chatMessage = new ChatMessage(-1, user.getUsername(),
				myself.getUsername(), subject, body, df.format(new Date()),
				false, user.getUsername());

		boolean inserted = ChatMessageDao.insert(service, chatMessage);
		TeachPal.log("ChatDB insert:" + inserted);

		// A visible chat screen gets a broadcast; otherwise a system notification shows, built
		// from the raw body.
		if (BackChatFragment.isChatActive || ItemHomeChatFragment.visible) {
			service.onMessageReceived(user, chatMessage);
		} else {
			service.showNotification(user, body);
		}
	}

	@Override
	public void run() {
		String username = from;
		// Reduces a bare address to the user id, e.g. "42" followed by the server domain becomes
		// "42"; a from lacking the domain, or starting with it, is used whole.
		int start = from.indexOf("@chat.service.example");
		if (start > 0) {
			username = from.substring(0, start);
		}

		ChatUser chatUser = ChatUserDao.getUserByUsername(
				service.getApplicationContext(), username);
		if (chatUser == null) { // 本地没有，则向服务器请求
			String url = "http://api.app.example/user/getUserById?userId="
					+ username;
			StringRequest request = new StringRequest(url,
					new UserResponseListener(this), 
					new UserErrorListener(this));
			VolleyRequestManager.getInstance(service).getRequestQueue()
					.add(request);
		} else { // 本地有用户信息则直接显示
			// 保存本次聊天信息到本地
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
			Account account = AccountManager.getInstance(
					service.getApplicationContext()).getAccount();
			String uuid = account.getUuid();
			ChatUser user = ChatUserDao.getUserByUuid(
					service.getApplicationContext(), uuid);

			ChatMessage chatMessage = new ChatMessage(-1, chatUser
					.getUsername(), user.getUsername(), subject, body,
					df.format(new Date()), false, chatUser.getUsername());
			boolean inserted = ChatMessageDao.insert(service, chatMessage);
			TeachPal.log("run ChatDB insert:" + inserted);

			if (BackChatFragment.isChatActive
					|| ItemHomeChatFragment.visible) {
				service.onMessageReceived(chatUser, chatMessage);
			} else {
				service.showNotification(chatUser, body);
			}
		}
	}
}
