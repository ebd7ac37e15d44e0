/*
 * Reads the change-password reply as JSON with a boolean "flag" and an "error" text. If the flag
 * is true, the new password and the current user's id are saved to the current account and the
 * fragment returns to the account screen. Otherwise the inputs are cleared. Either way, any
 * resulting message is shown as a long toast.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordResponseListener implements Response.Listener<String> {

	/* package */PasswordResponseListener(BackUserAccountPwdFragment fragment, String password) {
		this.fragment = fragment;
		this.password = password;
	}

	final BackUserAccountPwdFragment fragment;
	private final String password;

	@Override
	public void onResponse(String response) {
		String message = null;
		boolean flag = false;
		try {
			JSONObject object = new JSONObject(response);
			flag = object.getBoolean("flag");
			// "error" is read before the flag is checked. A reply without it throws, so even with
			// flag true the inputs are cleared and the fixed failure string is shown.
			message = object.getString("error");
			if (flag) {
				AccountManager accountManager = AccountManager.getInstance(fragment.getActivity());
				Account account = accountManager.getCurrentAccount();
				account.setPassword(password);
				account.setUserId(TeachPal.currentUser.getId() + "");
				account.save(accountManager);
				fragment.backToAccount();
			} else {
				fragment.clearInputs();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.clearInputs();
			message = fragment.getString(R.string.toast_login_pwd_rechange_fail);
		}
		if (message != null) {
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}
	
}
