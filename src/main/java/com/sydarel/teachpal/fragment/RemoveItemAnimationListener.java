/*
 * Animation callback for removing a chat row: at the start it sets the fragment's removingRow flag
 * and removes the entry at the given position from chatUsers, and at the end it clears the flag
 * and refreshes the adapter.
 */
package com.sydarel.teachpal.fragment;

import android.view.animation.Animation;

class RemoveItemAnimationListener implements Animation.AnimationListener {
	private final int position;
	final ItemHomeChatFragment chatFragment;

	RemoveItemAnimationListener(ItemHomeChatFragment fragment, int position) {
		chatFragment = fragment;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		chatFragment.removingRow = false;
		chatFragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		chatFragment.removingRow = true;
		chatFragment.chatUsers.remove(position);
	}
	
}
