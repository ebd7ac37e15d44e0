/*
 * Scrolls the fragment's scroll view to x 0 and to the y held in the static savedScrollY.
 */
package com.sydarel.teachpal.fragment;

class ScrollToTopRunnable implements Runnable {
	final BackPublishServerFragment fragment;
	
	ScrollToTopRunnable(BackPublishServerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.scrollView.scrollTo(0, BackPublishServerFragment.savedScrollY);
	}
}
