/*
 * Long-pressing an account row opens a message dialog asking whether to delete that account,
 * passing -1 and false as its other arguments. Confirming the dialog hands the row and the account
 * to AccountDeleteConfirmListener.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.ItemButton;
import com.sydarel.teachpal.widget.dialog.MessageDialog;

class AccountLongClickListener implements View.OnLongClickListener {

	AccountLongClickListener(BackUserAccountFragment fragment, ItemButton current, Account account) {
		this.fragment = fragment;
		this.button = current;
		this.account = account;
	}
	
	private final ItemButton button;
	private final Account account;
	final BackUserAccountFragment fragment;
	
	@Override
	public boolean onLongClick(View v) {
		MessageDialog dialog = new MessageDialog(fragment.getActivity(),
				-1, R.string.dialog_alert_body_account_delete, false);
		// This listener is passed along so that the later delete steps can reach the fragment
		// through it.
		dialog.setListener(new AccountDeleteConfirmListener(this, button, account));
		dialog.show();
		// Consumed, so releasing the press does not also tap (log in with) the account.
		return true;
	}

}
