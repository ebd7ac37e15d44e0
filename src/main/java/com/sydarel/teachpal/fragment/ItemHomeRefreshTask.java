/*
 * Runnable that reloads the chat fragment's list by calling loadChats when it runs.
 */
package com.sydarel.teachpal.fragment;

class ItemHomeRefreshTask implements Runnable {
	final ItemHomeChatFragment chatFragment;

	ItemHomeRefreshTask(ItemHomeChatFragment fragment) {
		chatFragment = fragment;
	}

	@Override
	public void run() {
		chatFragment.loadChats();			
	}
	
}
