/*
 * Turns a login response string into an app session. handleLoginResponse parses the reply, and an
 * unparseable reply or a non-empty error field shows the failure and dismisses progress. On
 * success it sets the global TeachPal user fields and saves the account with the entered email and
 * password through AccountManager. It then inserts or updates the matching ChatUser, restarts the
 * chat service, dismisses progress and closes the screen.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserParse;
import com.sydarel.teachpal.service.ChatService;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserLoginResponseListener implements Response.Listener {

	final BackUserLoginFragment fragment;

	/**
	 * Email and password are captured when the request is made, so the saved account holds exactly
	 * what was submitted.
	 */
	private final String email;

	private final String password;

	BackUserLoginResponseListener(BackUserLoginFragment fragment, String email, String password) {
		this.fragment = fragment;
		this.email = email;
		this.password = password;
	}

	public void handleLoginResponse(String response) {
		UserParse parse = ResponseParser.parseUser(response);
		if (parse == null) {
			fragment.showLoginFailure();
			ProgressDialog.dismissProgress();
			return;
		}else if(!TextUtils.isEmpty(parse.getError())){
			fragment.showLoginFailure();
			ProgressDialog.dismissProgress();
			return;
		}
		
		TeachPal.loggedIn = true;
		TeachPal.currentUser = parse.getUser();
		TeachPal.userExtraInfo = parse.getUserExtraInfo();
		
		AccountManager accountManager = AccountManager.getInstance(fragment.hostActivity);
		// The account is looked up by email first, so logging in again with the same email reuses
		// one stored account instead of creating another.
		Account account = accountManager.findByEmail(email);
		if (account == null) {
			account = accountManager.createAccount();
		}
		account.setEmail(email);
		account.setPassword(password);
		account.setUserId(TeachPal.currentUser.getId() + "");
		account.setEnabled(true);
		// The auto-login box decides whether the next start logs this account in again.
		account.setAvailable(fragment.autoLoginBox.isChecked());
		account.save(accountManager);
		accountManager.setCurrentAccount(account);
		
		// The chat user's username is the server id as a string, for example id 42 gives "42".
		ChatUser user = ChatUserDao.getUserByUsername(fragment.getActivity(),
				TeachPal.currentUser.getId() + "");
		if (user == null) {
			user = new ChatUser(-1, account.getUuid(), TeachPal.currentUser.getId() + "",
					TeachPal.currentUser.getNickname(), null, email, TeachPal.currentUser
							.getImageUrl());
			ChatUserDao.insert(fragment.getActivity(), user);
		} else {
			user.setUuid(account.getUuid());
			user.setName(TeachPal.currentUser.getNickname());
			user.setEmail(email);
			user.setIcon(TeachPal.currentUser.getImageUrl());
			ChatUserDao.update(fragment.getActivity(), user);
		}
		
		// ChatService restarts only after the chat user row has been written.
		ChatService.restart(fragment.getActivity());
		ProgressDialog.dismissProgress();
		fragment.finishWithTransition();
	}

	@Override
	public void onResponse(Object response) {
		handleLoginResponse((String) response);
	}

}
