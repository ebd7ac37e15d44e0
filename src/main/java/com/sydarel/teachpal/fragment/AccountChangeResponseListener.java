/*
 * Finishes an account switch once the server replies. The reply is parsed into a user, and a null
 * parse or a non-empty error text both end with the change-failed toast. On success the global
 * login fields in TeachPal are replaced and local chat messages and chat users are wiped. The
 * chosen account is then made current, marked available and enabled, and saved, and a chat-user
 * row for the new user is created or refreshed. Finally the chat service is restarted and the
 * fragment closes.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.db.ChatMessageDao;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserParse;
import com.sydarel.teachpal.service.ChatService;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class AccountChangeResponseListener implements Response.Listener<String> {

	AccountChangeResponseListener(BackUserAccountFragment fragment, Account account) {
		this.fragment = fragment;
		this.account = account;
	}

	final BackUserAccountFragment fragment;
	private final Account account;

	@Override
	public void onResponse(String response) {
		UserParse userParse = ResponseParser.parseUser(response);
		if (userParse == null) {
			Toast.makeText(fragment.hostActivity, R.string.toast_account_change_fail, Toast.LENGTH_SHORT).show();
			ProgressDialog.dismissProgress();
		} else if (!TextUtils.isEmpty(userParse.getError())) {
			Toast.makeText(fragment.hostActivity, R.string.toast_account_change_fail, Toast.LENGTH_SHORT).show();
			ProgressDialog.dismissProgress();
		} else {
			TeachPal.loggedIn = true;
			TeachPal.currentUser = userParse.getUser();
			TeachPal.userExtraInfo = userParse.getUserExtraInfo();
			
			// The chat data belongs to the previous account, so it is cleared before the new
			// user's row is written. Clearing it after the insert below would delete that row
			// again.
			ChatMessageDao.deleteAll(fragment.getActivity());
			ChatUserDao.deleteAll(fragment.getActivity());
			
			AccountManager accountManager = AccountManager.getInstance(fragment.hostActivity);
			accountManager.setCurrentAccount(account);
			
			account.setAvailable(true);
			account.setEnabled(true);
			account.save(accountManager);
			
			// Chat users are looked up by the numeric user id turned into text, so id 42 is looked
			// up as "42". A match is updated in place rather than inserted a second time.
			ChatUser current = ChatUserDao.getUserByUsername(fragment.getActivity(), TeachPal.currentUser.getId() + "");
			if (current == null) {
				ChatUser newUser = new ChatUser(-1, account.getUuid(), TeachPal.currentUser.getId() + "", TeachPal.currentUser.getNickname(), null, account.getEmail(), TeachPal.currentUser.getImageUrl());
				ChatUserDao.insert(fragment.getActivity(), newUser);
			} else {
				current.setUuid(account.getUuid());
				current.setName(TeachPal.currentUser.getNickname());
				current.setEmail(account.getEmail());
				current.setIcon(TeachPal.currentUser.getImageUrl());
				ChatUserDao.update(fragment.getActivity(), current);
			}
			accountManager.setCurrentAccount(account);
			ChatService.restart(fragment.hostActivity);
			ProgressDialog.dismissProgress();
			fragment.finishWithTransition();
		}
	}

}
