/*
 * Ties one stored account to a row's tap, so that clicking the row hands that account to the
 * fragment's login method.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.Account;

class AccountClickListener implements View.OnClickListener {
	
	private final Account account;
	
	AccountClickListener(BackUserAccountFragment fragment, Account account) {
		this.fragment = fragment;
		this.account = account;
	}
	
	final BackUserAccountFragment fragment;
	
	@Override
	public void onClick(View v) {
		fragment.login(account);
	}

}
