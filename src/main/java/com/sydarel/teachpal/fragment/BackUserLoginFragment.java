/*
 * Runs the login screen: onViewCreated binds the inputs, wires the login, register and
 * find-password labels to onClick, and prefills the fields from the current stored account.
 * attemptLogin validates the fields and reports problems through errorFields and errorView;
 * otherwise it calls login, which queues a Volley request with the encoded email and the MD5
 * password digest. Finding a password goes through a confirmation dialog whose listener holds the
 * email, and findPassword queues that request. onResume and onPause bracket the screen for
 * MobclickAgent page tracking.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.Md5Utils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：用户登陆界面
 * 
 */
public class BackUserLoginFragment extends BaseBackFragment {

	private EditText emailInput, pwdInput;
	private TextView loginButton, pwdFindButton, registerButton, errorView;
	CheckBox autoLoginBox;

	/**
	 * Maps each invalid input to the string resource that describes its problem. The map is
	 * cleared at the start of every attempt, so errors from an earlier attempt never carry over.
	 */
	private Map<EditText, Integer> errorFields = new HashMap<EditText, Integer>();

	private void confirmFindPassword() {
		// 找回密码
		String email = emailInput.getText().toString().trim();
		// The reset needs an email address, so an empty field stops here with a toast and no
		// dialog is shown.
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(hostActivity, R.string.toast_login_email_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}

		MessageDialog dialog = new MessageDialog(getActivity(),
				R.string.dialog_message_title_1,
				R.string.dialog_alert_body_account_pwd_reset, false);
		dialog.setListener(new LoginConfirmListener(this, email));
		dialog.show();
	}

	/**
	 * login user.
	 */
	private void login(String email, String pwd) {
		String url = "http://api.service.example/user/userLogin";
		try {
			// If UTF-8 encoding throws, the URL keeps no query string and is sent as it is.
			url = url + "?email=" + URLEncoder.encode(email, "UTF-8") +
					"&password=" + Md5Utils.md5(pwd);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Replaces the value after "password=", up to the next "&", with asterisks so the digest
		// never reaches the log.
		TeachPal.log("url:" + url.replaceFirst("password=[^&]*", "password=***"));
		// The listener receives the typed email and the plain password, not the digest.
		StringRequest request = new StringRequest(url,
				new BackUserLoginResponseListener(this, email, pwd),
				new BackUserLoginErrorListener(this));
		ProgressDialog.showProgress(getActivity(), R.string.dialog_login);
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}

	/**
	 * restore the default account.
	 */
	private void restoreDefaultAccount() {
		// Fills both fields from the stored current account, including its saved password; with no
		// current account the fields keep their layout defaults.
		Account account = AccountManager.getInstance(getActivity())
				.getCurrentAccount();
		if (account != null) {
			emailInput.setText(account.getEmail());
			pwdInput.setText(account.getPassword());
		}
	}

	/**
	 * attempt to login.
	 */
	private void attemptLogin() {
		errorFields.clear();
		String email = emailInput.getText().toString().trim();
		String pwd = pwdInput.getText().toString().trim();

		if (TextUtils.isEmpty(email))
			errorFields.put(emailInput, R.string.toast_login_email_error);
		if (TextUtils.isEmpty(pwd))
			errorFields.put(pwdInput, R.string.toast_login_pwd_error);
		// 输入的内容无效
		if (!errorFields.isEmpty()) {

			// 错误内容清空
			clearFields();

			// 设置提示语
			String hint = "";
			// clearFields has just emptied both inputs, even if only one was invalid, so each hint
			// set here becomes visible. HashMap order is not fixed, so when both fields are empty
			// the two messages can be joined in either order, with no separator between them.
			for (Map.Entry<EditText, Integer> entry : errorFields.entrySet()) {
				entry.getKey().setHint(entry.getValue());
				hint += getString(entry.getValue());
			}
			errorView.setText(hint);
			return;
		}

		// 账号和密码有效进行登录
		TeachPal.loadVideoChannels(getActivity());
		// Reached only when both fields are non-empty; video channels are requested just before
		// the login request is queued.
		login(email, pwd);

	}

	/**
	 * 跳转至新建账号页面
	 */
	private void openRegister() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_REGISTER", true);
	}

	private void clearFields() {
		errorView.setText("");
		pwdInput.setText("");
		emailInput.setText("");
	}

	/**
	 * Keeps the email so the user only has to retype the password.
	 */
	final void showLoginFailure() {
		errorView.setText(R.string.dialog_login_fail);
		pwdInput.setText("");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frag_user_login_tv_pwdfind:// 找回密码
			confirmFindPassword();
			break;

		case R.id.frag_user_login_tv_login:// 登录
			attemptLogin();
			break;

		case R.id.frag_user_login_tv_register:// 跳转新建账号界面
			openRegister();
			break;

		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;

		default:
			break;
		}
	}

	protected void findPassword(final String email) {
		String url = "http://api.service.example/user/findPassword" + "?email=";
		try {
			url += URLEncoder.encode(email, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// When encoding fails, the raw email is appended instead, so the request is still
			// sent.
			url += email;
		}

		StringRequest request = new StringRequest(
				url, new LoginResponseListener(this), new LoginErrorListener(this));
			ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);
			VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
					request);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, so each visit is recorded as one page session.
		com.umeng.analytics.MobclickAgent.onPageEnd("LoginScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("LoginScreen");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.login);
		setPushVisible(false);

		emailInput = (EditText) view.findViewById(R.id.frag_user_login_et_email);
		pwdInput = (EditText) view.findViewById(R.id.frag_user_login_et_pwd);
		loginButton = (TextView) view.findViewById(R.id.frag_user_login_tv_login);
		registerButton = (TextView) view
				.findViewById(R.id.frag_user_login_tv_register);
		pwdFindButton = (TextView) view
				.findViewById(R.id.frag_user_login_tv_pwdfind);
		errorView = (TextView) view.findViewById(R.id.frag_user_login_tv_error);
		autoLoginBox = (CheckBox) view
				.findViewById(R.id.frag_user_login_cb_auto);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		pwdFindButton.setOnClickListener(this);

		// 恢复默认账号
		restoreDefaultAccount();
	}
}
