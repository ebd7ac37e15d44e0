/*
 * Thread that connects the shared SmackManager using the fragment's activity, calls connectChat
 * only when the connection succeeds, and hides the progress dialog in either case.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class SmackConnectThread extends Thread {
	final ItemHomeChatFragment chatFragment;

	SmackConnectThread(ItemHomeChatFragment fragment) {
		chatFragment = fragment;
	}

	@Override
	public void run() {
		if (SmackManager.getInstance().connect(chatFragment.getActivity())) {
			chatFragment.connectChat();
		}
		ProgressDialog.dismissProgress();
	}
	
}
