/*
 * Confirm-button handler for a message dialog shown by the wallet fragment: it closes the dialog,
 * then opens BackActivity with the store-card action string, using the fragment's host activity as
 * the context.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class CardStoreDialogListener implements MessageDialogListener {
	final BackUserWalletFragment walletFragment;

	CardStoreDialogListener(BackUserWalletFragment fragment) {
		walletFragment = fragment;
	}
	
	@Override
	public void onSubmit(MessageDialog dialog) {
		dialog.dismiss();
		BackActivity.startActivity(walletFragment.hostActivity, "com.sydarel.heypal.ACTION_USER_STORE_CARD", BackActivity.class);
	}

}
