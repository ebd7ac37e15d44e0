/*
 * Answers the delete-account confirm dialog. On submit it slides the account's row sideways by its
 * own width over 500 ms, and AccountDeleteAnimationListener performs the removal while the slide
 * runs.
 */
package com.sydarel.teachpal.fragment;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.widget.ItemButton;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class AccountDeleteConfirmListener implements MessageDialogListener {

	/* package */AccountDeleteConfirmListener(AccountLongClickListener listener, ItemButton button,
			Account account) {
		this.listener = listener;
		this.button = button;
		this.account = account;
	}
	
	final AccountLongClickListener listener;
	private final ItemButton button;
	private final Account account;

	@Override
	public void onSubmit(MessageDialog dialog) {
		// Only the x end point moves, to button.getWidth(), so a row 720 pixels wide ends shifted
		// 720 pixels right and fully past its own bounds. The y position stays at 0.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0F, Animation.ABSOLUTE, button.getWidth(),
				Animation.ABSOLUTE, 0F, Animation.ABSOLUTE, 0F);
		animation.setDuration(500L);
		animation.setAnimationListener(new AccountDeleteAnimationListener(this, account, dialog));
		button.startAnimation(animation);
	}
	
}
