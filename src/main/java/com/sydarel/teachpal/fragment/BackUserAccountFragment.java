/*
 * Shows the account-management screen: onViewCreated binds the views and calls showAccounts, which
 * puts the current account's email on a header button and adds one tappable row for each other
 * stored account. Taps and long presses on a row go to listener objects that hold this fragment
 * and that row's account. The password-reset and logout labels route through onClick. Logout and
 * login each show a progress dialog and then queue a Volley string request, whose response and
 * error listeners receive the result.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.Md5Utils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.ItemButton;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 类描述：账号管理页面
 * 
 */
public class BackUserAccountFragment extends BaseBackFragment {

	private ItemButton defaultAccountButton;
	private LinearLayout accountContainer;
	private TextView pwdResetView, logoutView, noAccountView;

	/**
	 * Rebuilds the rows from scratch on each call, so it can be run again after the stored
	 * accounts change. Only the container's clearing is null-checked, so onViewCreated must have
	 * bound the view fields first.
	 */
	final void showAccounts() {
		if (accountContainer != null) {
			accountContainer.removeAllViews();
		}

		AccountManager accountMgr = AccountManager.getInstance(getActivity());
		// A current account must exist, because its email is read below without a null check.
		Account defaultAccount = accountMgr.getCurrentAccount();
		defaultAccountButton.setValue(defaultAccount.getEmail());

		for (Account account : accountMgr.getAccounts()) {
			// Accounts are matched by email, so the current one is never listed twice: with stored
			// accounts a, b and c and b current, rows are added for a and c only.
			if (account.getEmail().equals(defaultAccount.getEmail()))
				continue;
			ItemButton child = new ItemButton(getActivity());
			child.setKey(R.string.user_account_name);
			child.setValue(account.getEmail());
			child.setOnClickListener(new AccountClickListener(this, account));
			child.setOnLongClickListener(new AccountLongClickListener(this,
					child, account));
			accountContainer.addView(child);
		}

		// If only the current account is stored, no rows are added and the empty-state text is
		// shown instead.
		noAccountView.setVisibility(accountContainer.getChildCount() > 0 ? View.GONE
				: View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frag_user_setting_account_pwdreset:
			// 跳转至重置密码页面
			openPasswordReset();
			break;

		case R.id.frag_user_setting_account_logout:
			// 注销账号
			logout();
			break;

		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;

		default:
			break;
		}
	}

	/**
	 * 跳转至重置密码页面
	 */
	private void openPasswordReset() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_SETTING_PWD", true);
	}

	/**
	 * 注销账号
	 */
	private void logout() {
		StringRequest request = new StringRequest("http://api.service.example/user/logout"
				+ "?userId=" + TeachPal.currentUser.getId(),
				new AccountResetResponseListener(this), new AccountResetErrorListener(this));
		ProgressDialog.showProgress(getActivity(),
				R.string.dialog_account_reset);
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}

	/**
	 * Builds the login query from the URL-encoded email and the MD5 digest of the stored password.
	 * If UTF-8 encoding throws, the URL keeps no query string and is sent as it is.
	 */
	protected void login(Account account) {
		String url = "http://api.service.example/user/userLogin";
		try {
			url = url + "?email=" + URLEncoder.encode(account.getEmail(), "UTF-8") +
					"&password=" + Md5Utils.md5(account.getPassword());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Replaces the value after "password=", up to the next "&", with asterisks so the digest
		// is not written to the log.
		TeachPal.log("url:" + url.replaceFirst("password=[^&]*", "password=***"));
		StringRequest request = new StringRequest(url, new AccountChangeResponseListener(
				this, account), new AccountChangeErrorListener(this));
		ProgressDialog.showProgress(getActivity(), R.string.dialog_login);
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_account);
		setPushVisible(false);
		defaultAccountButton = (ItemButton) view
				.findViewById(R.id.frag_user_setting_account_default);
		accountContainer = (LinearLayout) view
				.findViewById(R.id.frag_user_setting_account_container);
		pwdResetView = (TextView) view
				.findViewById(R.id.frag_user_setting_account_pwdreset);
		logoutView = (TextView) view
				.findViewById(R.id.frag_user_setting_account_logout);
		noAccountView = (TextView) view
				.findViewById(R.id.frag_user_setting_account_no_account);
		pwdResetView.setOnClickListener(this);
		logoutView.setOnClickListener(this);

		showAccounts();
	}
}
