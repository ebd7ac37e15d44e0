/*
 * Scrolls the fragment's scrollView vertically to the static scrollPosition, which all instances
 * share, keeping x at 0.
 */
package com.sydarel.teachpal.fragment;

class BackUserSettingCompleteScrollRunnable implements Runnable {

	final BackUserSettingCompleteFragment fragment;

	BackUserSettingCompleteScrollRunnable(BackUserSettingCompleteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.scrollView.scrollTo(0, BackUserSettingCompleteFragment.scrollPosition);
	}

}
