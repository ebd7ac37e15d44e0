/*
 * Processes the register reply. Progress is dismissed first. A null parse shows a network error,
 * and a non-empty error field is shown exactly as the server returned it. On success it stores the
 * user in TeachPal globals, creates a new account with the submitted email and password, inserts a
 * ChatUser row, closes the screen if auto-login is checked, and opens login.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserParse;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserRegisterResponseListener implements Response.Listener {

	final BackUserRegisterFragment fragment;

	private final String email;

	private final String password;

	BackUserRegisterResponseListener(BackUserRegisterFragment fragment, String email,
			String password) {
		this.fragment = fragment;
		this.email = email;
		this.password = password;
	}

	public void handleRegisterResponse(String response) {
		ProgressDialog.dismissProgress();
		UserParse parse = ResponseParser.parseUser(response);
		if (parse == null) {
			fragment.errorText.setText(R.string.toast_net_error);
		} else {
			String err = parse.getError();
			if (!TextUtils.isEmpty(err)) {
				fragment.errorText.setText(err);
			} else {
				TeachPal.currentUser = parse.getUser();
				TeachPal.userExtraInfo = parse.getUserExtraInfo();
				// Here loggedIn follows the auto-login checkbox, while login always sets it to
				// true.
				TeachPal.loggedIn = fragment.autoLoginCheck.isChecked();

				AccountManager am = AccountManager.getInstance(fragment.getActivity());
				// Unlike login, nothing is looked up by email here: every successful register
				// calls createAccount and inserts a new ChatUser.
				Account account = am.createAccount();
				account.setEmail(email);
				account.setPassword(password);
				account.setUserId(TeachPal.currentUser.getId() + "");
				account.setEnabled(true);
				// The same checkbox drives loggedIn, the account's available flag and whether the
				// screen closes.
				account.setAvailable(fragment.autoLoginCheck.isChecked());
				account.save(am);
				am.setCurrentAccount(account);

				// The ChatUser username is the new user id as a string, matching the key login
				// uses to find it later.
				ChatUser user = new ChatUser(-1, account.getUuid(),
						TeachPal.currentUser.getId() + "", TeachPal.currentUser.getNickname(), null,
						email, TeachPal.currentUser.getImageUrl());
				ChatUserDao.insert(fragment.getActivity(), user);
				
				if (fragment.autoLoginCheck.isChecked()) {
					fragment.finishWithTransition();
				}
				// openLogin runs whether or not the screen was closed.
				fragment.openLogin();
			}
		}
	}

	@Override
	public void onResponse(Object response) {
		handleRegisterResponse((String) response);
	}

}
