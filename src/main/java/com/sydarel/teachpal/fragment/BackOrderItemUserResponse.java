/*
 * Copies a user fetched from the server into the local chat user store. The reply is parsed, a
 * chat record is looked up by a fixed username, and a record is inserted or updated from the
 * parsed user's id, nickname, email and image URL. Nothing is written when the reply is null or
 * the parsed result has no user.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.domain.User;
import com.sydarel.teachpal.http.ResponseParser;

class BackOrderItemUserResponse implements Response.Listener<String> {
	private final BackOrderItemFragment fragment; 
	
	BackOrderItemUserResponse(BackOrderItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		TeachPal.log("response:" + response);
		if (response != null) {
			User user = ResponseParser.parseUser(response).getUser();
			String userName = "149";
			// The lookup key is the fixed userName above, whatever user the reply carries.
			ChatUser chatUser = ChatUserDao.getUserByUsername(fragment.getActivity(), userName);
			// If no chat record exists, a new one is inserted; otherwise its name, jid, email and
			// icon are updated. The jid is the user id plus "@chat.service.example".
			if (user != null) {
				if (chatUser == null) {
					chatUser = new ChatUser(-1, null, user.getId()+"", user.getNickname(), user.getId()+"@chat.service.example", user.getEmail(), user.getImageUrl());						
					ChatUserDao.insert(fragment.getActivity(), chatUser);
				} else {
					chatUser.setName(user.getNickname());
					chatUser.setJid(user.getId()+"@chat.service.example");
					chatUser.setEmail(user.getEmail());
					chatUser.setIcon(user.getImageUrl());
					
					// Only name, jid, email and icon are changed on the found record before update
					// writes it back; its other fields keep their stored values.
					ChatUserDao.update(fragment.getActivity(), chatUser);
				}
			}
		}
	}

}
