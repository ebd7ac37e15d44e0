/*
 * Turns a user lookup response into a local chat contact. It parses the user, then inserts or
 * updates the ChatUser row found by the given contact's username. It then hands that row to the
 * fragment and loads its chat history. Nothing is stored or loaded when the response or the parsed
 * user is null.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response.Listener;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.domain.User;
import com.sydarel.teachpal.http.ResponseParser;

class ChatUserResponseListener implements Listener {
	final BackChatFragment fragment;

	private final ChatUser chatUser;
	
	ChatUserResponseListener(BackChatFragment fragment, ChatUser chatUser) {
		this.fragment = fragment;
		this.chatUser = chatUser;
	}
	
	public void handleUserResponse(String response) {
		TeachPal.log("response:" + response);
		if (response == null) return;
		User user = ResponseParser.parseUser(response).getUser();
		
		ChatUser existUser = ChatUserDao.getUserByUsername(
				fragment.getActivity(), chatUser.getUsername());
		if (user == null) {
			return;
		} else {
			if (existUser == null) {
				existUser = new ChatUser(-1, null, user.getId()
						+ "", user.getNickname(), user.getId()
						+ "@" + "chat.service.example", user
						.getEmail(), user.getImageUrl());
				ChatUserDao
						.insert(fragment.getActivity(), existUser);
			} else {
				existUser.setName(user.getNickname());
				existUser.setJid(user.getId() + "@"
						+ "chat.service.example");
				existUser.setEmail(user.getEmail());
				existUser.setIcon(user.getImageUrl());
				ChatUserDao.update(fragment.getActivity(),
						existUser);
			}
			fragment.chatUser = existUser;
			fragment.loadChatHistory();
		}
	}
	
	@Override
	public void onResponse(Object response) {
		handleUserResponse((String) response);
	}
}
