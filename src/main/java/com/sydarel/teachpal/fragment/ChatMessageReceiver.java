/*
 * Broadcast receiver that reloads the chat list of ItemHomeChatFragment whenever an intent with
 * the receive-chat action arrives.
 */
package com.sydarel.teachpal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.db.domain.ChatUser;

class ChatMessageReceiver extends BroadcastReceiver {
	final ItemHomeChatFragment chatFragment;

	ChatMessageReceiver(ItemHomeChatFragment fragment) {
		chatFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Intents with any other action are ignored, and a null action also fails this equals
		// check.
		if ("com.sydarel.heypal.ACTION_RECEIVE_CHAT".equals(action)) {
			Bundle b = intent.getExtras();
			ChatUser u = (ChatUser) b.getSerializable("argsChatUser");
			ChatMessage m = (ChatMessage) b.getSerializable("argsChatBody");
			// The reload is skipped until the fragment has created its adapter.
			if (chatFragment.adapter != null) {
				chatFragment.loadChats();
			}
		}
	}
	
}
