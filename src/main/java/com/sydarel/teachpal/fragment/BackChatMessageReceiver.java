package com.sydarel.teachpal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.db.domain.ChatUser;

/**
 * Appends incoming chat broadcasts to the open conversation's list.
 */
class BackChatMessageReceiver extends BroadcastReceiver {

	final BackChatFragment fragment;

	BackChatMessageReceiver(BackChatFragment backChatFragment) {
		fragment = backChatFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.sydarel.heypal.ACTION_RECEIVE_CHAT".equals(intent.getAction())) {
			// The broadcast must carry extras holding both argsChatUser and argsChatBody.
			Bundle bundle = intent.getExtras();
			ChatUser chatUser = (ChatUser) bundle.getSerializable("argsChatUser");
			ChatMessage chatMessage = (ChatMessage) bundle.getSerializable("argsChatBody");
			// Only show messages that belong to the currently open chat
			if (chatUser.getUsername().equals(fragment.chatUser.getUsername())) {
				// With no history there is no adapter yet: the message is already stored, so the
				// conversation loads it from there.
				if (fragment.chatAdapter != null) {
					fragment.chatAdapter.addMessage(chatMessage);
					fragment.chatAdapter.notifyDataSetChanged();
				} else {
					new LoadChatTask(fragment).execute();
				}
			}
		}
	}

}
