/*
 * Thread that calls the chat fragment's connectChat away from the calling thread.
 */
package com.sydarel.teachpal.fragment;

class ItemHomeRefreshThread extends Thread {
	final ItemHomeChatFragment chatFragment;

	ItemHomeRefreshThread(ItemHomeChatFragment fragment) {
		chatFragment = fragment;
	}

	@Override
	public void run() {
		chatFragment.connectChat();			
	}
	
}
