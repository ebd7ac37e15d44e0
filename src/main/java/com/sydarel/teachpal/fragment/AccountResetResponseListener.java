/*
 * Finishes an account reset after the server answers. On success the current stored account is
 * marked unavailable and saved, and the global user and login fields in TeachPal are cleared.
 * Local chat messages and users are then deleted, and the chat connection through SmackManager is
 * closed. The fragment closes after a success toast.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.db.ChatMessageDao;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class AccountResetResponseListener implements Response.Listener<String> {

	/* package */AccountResetResponseListener(BackUserAccountFragment fragment) {
		this.fragment = fragment;
	}

	final BackUserAccountFragment fragment;

	@Override
	public void onResponse(String response) {
		// The progress dialog is dismissed before either branch runs, so success and failure both
		// leave it closed.
		ProgressDialog.dismissProgress();
		// Only a body containing "true" is acted on. Any other reply changes nothing and shows the
		// failure toast.
		if (response.contains("true")) {
			AccountManager accountManager = AccountManager.getInstance(fragment.getActivity());
			// getCurrentAccount is used without a null check, so a current account must already be
			// set when the reset is requested.
			Account account = accountManager.getCurrentAccount();
			account.setAvailable(false);
			account.save(accountManager);
			
			TeachPal.currentUser = null;
			TeachPal.userExtraInfo = null;
			TeachPal.loggedIn = false;
			
			ChatMessageDao.deleteAll(fragment.getActivity());
			ChatUserDao.deleteAll(fragment.getActivity());
			SmackManager.getInstance().disconnect();
			
			Toast.makeText(fragment.getActivity(), R.string.toast_account_reset_succes, Toast.LENGTH_SHORT).show();
			fragment.finishWithTransition();
		} else {
			Toast.makeText(fragment.getActivity(), R.string.toast_account_reset_fail, Toast.LENGTH_SHORT).show();
		}
	}

}
