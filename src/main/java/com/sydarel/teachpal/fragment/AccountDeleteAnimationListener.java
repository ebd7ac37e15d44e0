/*
 * Runs while a deleted account's row slides away. AccountDeleteConfirmListener creates it for one
 * account and its confirm dialog, and it reaches the fragment through that listener's long-click
 * listener.
 */
package com.sydarel.teachpal.fragment;

import android.view.animation.Animation;

import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.widget.dialog.MessageDialog;

/**
 * The account is removed when the slide starts. The fragment lists the accounts again once the slide ends.
 */
class AccountDeleteAnimationListener implements Animation.AnimationListener {

	/* package */AccountDeleteAnimationListener(AccountDeleteConfirmListener listener, Account account,
			MessageDialog dialog) {
		this.listener = listener;
		this.account = account;
		this.dialog = dialog;
	}

	final AccountDeleteConfirmListener listener;
	private final Account account;
	private final MessageDialog dialog;

	@Override
	public void onAnimationEnd(Animation animation) {
		listener.listener.fragment.showAccounts();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		// The account is removed and the dialog dismissed before the slide plays. The list is
		// rebuilt only at the end, after the account is already gone.
		AccountManager accountManager = AccountManager.getInstance(listener.listener.fragment.hostActivity);
		accountManager.removeAccount(account);
		dialog.dismiss();
	}
	
}
