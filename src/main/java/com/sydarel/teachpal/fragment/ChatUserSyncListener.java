/*
 * Stores the user parsed from a Volley string response as the local chat user "148". If no row
 * exists for that username, a new ChatUser is inserted. Otherwise the existing row's name, jid,
 * email and icon are overwritten and updated.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.domain.User;
import com.sydarel.teachpal.http.ResponseParser;

/**
 * 保存聊天用户 148 的信息
 *
 */
class ChatUserSyncListener implements Response.Listener {

	final BackMsgItemFragment fragment;

	ChatUserSyncListener(BackMsgItemFragment fragment) {
		this.fragment = fragment;
	}

	public void saveChatUser(String response) {
		if (response == null) {

			return;
		}
		User user = ResponseParser.parseUser(response).getUser();

		ChatUser chatUser = ChatUserDao.getUserByUsername(
				fragment.getActivity(), "148");

		// A response without a user returns here, after the lookup, and leaves any stored row
		// unchanged.
		if (user == null) {
			return;
		}

		if (chatUser == null) {
			chatUser = new ChatUser(-1, null, user.getId() + "",
					user.getNickname(), "148@chat.service.example",
					user.getEmail(), user.getImageUrl());

			ChatUserDao.insert(fragment.getActivity(), chatUser);
		} else {
			chatUser.setName(user.getNickname());
			chatUser.setJid("148@chat.service.example");
			chatUser.setEmail(user.getEmail());
			chatUser.setIcon(user.getImageUrl());

			ChatUserDao.update(fragment.getActivity(), chatUser);
		}

	}

	@Override
	public void onResponse(Object response) {

		// The cast expects the request to deliver its body as a String.
		saveChatUser((String) response);
	}

}
