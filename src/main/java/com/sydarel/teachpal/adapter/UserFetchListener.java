/*
 * Handles the server reply for one contact row: it parses the user, writes the user into the local
 * chat user table and loads the avatar into the row's icon view. It keeps the chat user and holder
 * that were current when the request was made, and uses the adapter's context for database and
 * loader access.
 */
package com.sydarel.teachpal.adapter;

import com.android.volley.Response;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.domain.User;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.VolleyRequestManager;

class UserFetchListener implements Response.Listener{
	
	final AlphabetContactListAdapter adapter;
	private final ChatUser user;
	private final ContactHolder holder;
	
	UserFetchListener(AlphabetContactListAdapter _adapter, ChatUser _user, ContactHolder _holder){
		adapter = _adapter;
		user = _user;
		holder = _holder;
	}
	
	/**
	 * A null response or a reply without a user changes nothing. An existing local record decides
	 * between update and insert; the new record keeps the local jid but takes its id, nickname,
	 * email and image from the server.
	 */
	public void handleUserResponse(String response) {
		if(response != null){
			User serverUser = ResponseParser.parseUser(response).getUser();
			
			ChatUser chatUser = ChatUserDao.getUserByUsername(adapter.mCtx, user.getUsername());
			if(serverUser != null){
				ChatUser newChatUser = new ChatUser(-1, null, serverUser.getId()+"", serverUser.getNickname(), user
						.getJid(), serverUser.getEmail(), serverUser.getImageUrl());
				if(chatUser == null){
					ChatUserDao.insert(adapter.mCtx, newChatUser);
				}else{
					ChatUserDao.update(adapter.mCtx, newChatUser);
				}
				String imageUrl = serverUser.getImageUrl();
				VolleyRequestManager.getInstance(adapter.mCtx).getImageLoader()
						.get("http://api.lessons.example/" + imageUrl,
						new AvatarImageListener("http://api.lessons.example/" + imageUrl, holder.iconView));
			}
		}
	}
	
	@Override
	public void onResponse(Object response) {
		// The request must deliver a String, or this cast throws.
		handleUserResponse((String) response);
	}

}
