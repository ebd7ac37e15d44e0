/*
 * Confirm-button handler for deleting one chat row: it keeps the row's view, list position and
 * ChatUser from when the dialog was built, and passes them to the chat fragment's deleteChatItem.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class ChatDeleteConfirmListener implements MessageDialogListener {
	/**
	 * Row view passed back unchanged so deleteChatItem can act on the row that was tapped.
	 */
	private final View itemView;
	private final int position;
	private final ChatUser chatUser;
	final ItemHomeChatFragment chatFragment;

	ChatDeleteConfirmListener(ItemHomeChatFragment fragment, 
			View itemView, int position, ChatUser chatUser) {
		chatFragment = fragment;
		this.itemView = itemView;
		this.position = position;
		this.chatUser = chatUser;
	}

	@Override
	public void onSubmit(MessageDialog dialog) {
		chatFragment.deleteChatItem(itemView, position, chatUser);
		dialog.dismiss();
	}
	
}
