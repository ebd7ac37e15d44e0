/*
 * Collects an email, a nickname and a password typed twice, checks them locally and sends a
 * registration request. Submit runs attemptRegister, which fills errorMap and either shows each
 * message as its field's hint or passes the trimmed values to register. register builds a GET URL,
 * shows a progress dialog and queues a Volley request whose listeners get this fragment. The
 * top-bar back button opens the login screen instead of closing, and onResume/onPause bracket the
 * page for MobclickAgent analytics.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.Md5Utils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BackUserRegisterFragment extends BaseBackFragment {

	private EditText emailEdit;
	private EditText nicknameEdit;
	private EditText passwordEdit;
	private EditText confirmEdit;
	
	private TextView submitButton;
	TextView errorText;

	CheckBox autoLoginCheck;

	/**
	 * Field-to-message map refilled on every submit; keyed by view, so a later check on the same
	 * field replaces an earlier message instead of adding one.
	 */
	private Map<EditText, Integer> errorMap = new HashMap<EditText, Integer>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.register);
		setPushVisible(false);
		emailEdit = (EditText) view.findViewById(R.id.frag_user_reg_et_email);
		nicknameEdit = (EditText) view
				.findViewById(R.id.frag_user_reg_et_nickname);
		passwordEdit = (EditText) view.findViewById(R.id.frag_user_reg_et_pwd);
		confirmEdit = (EditText) view.findViewById(R.id.frag_user_reg_et_pwd1);

		submitButton = (TextView) view
				.findViewById(R.id.frag_user_register_submit);
		errorText = (TextView) view.findViewById(R.id.frag_user_reg_tv_error);

		autoLoginCheck = (CheckBox) view.findViewById(R.id.frag_user_reg_cb_auto);

		submitButton.setOnClickListener(this);
	}

	/**
	 * Back leaves registration by switching the host activity to the login fragment, not by
	 * finishing this one.
	 */
	final void openLogin() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_LOGIN", false);
	}

	/**
	 * Empties both password fields so their error hints become visible and the user must retype
	 * both.
	 */
	final void clearPasswords() {
		passwordEdit.setText("");
		confirmEdit.setText("");
	}

	private void register(String email, String nickname, String password) {

		// Email and nickname are URL-encoded; the password is sent only as the value Md5Utils.md5
		// returns, appended without encoding.
		String url = "http://api.lessonhub.example/user/userRegister";
		try {
			// 设置url
			url = url 
					+ "?email="
					+ URLEncoder.encode(email, "UTF-8")
					+ "&nickname="
					+ URLEncoder.encode(nickname, "UTF-8")
					+ "&password="
					+ Md5Utils.md5(password);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 日志中隐藏密码
		TeachPal.log("url:" + url.replaceAll("password=[^&]*", "password=***"));
		// Only the logged copy is masked (password=abc123 logs as password=***); the request uses
		// the full url. The response listener gets the typed email and unhashed password.
		StringRequest request = new StringRequest(url,
				new BackUserRegisterResponseListener(this, email, password),
				new BackUserRegisterErrorListener(this));
		// The progress dialog is shown before the request is queued, so it is already up when a
		// response arrives.
		ProgressDialog.showProgress(getActivity(), R.string.dialog_submit);
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
				.add(request);
	}

	/**
	 * Values are trimmed, so a field holding only spaces counts as empty and a password's outer
	 * spaces are dropped before hashing.
	 */
	private void attemptRegister() {
		// 获得email，nickname，pwd
		String email = emailEdit.getText().toString().trim();
		String nickname = nicknameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String confirm = confirmEdit.getText().toString().trim();

		// Cleared first so messages from an earlier submit don't linger.
		errorMap.clear();
		if (TextUtils.isEmpty(email)) {
			errorMap.put(emailEdit, R.string.toast_login_email_error);
		}
		if (TextUtils.isEmpty(nickname)) {
			errorMap.put(nicknameEdit, R.string.toast_login_username_error);
		}
		if (TextUtils.isEmpty(password)) {
			errorMap.put(passwordEdit, R.string.toast_login_pwd_error);
			errorMap.put(confirmEdit, R.string.toast_login_pwd_error);
			clearPasswords();
		}
		if (TextUtils.isEmpty(confirm)) {// 确认密码错误
			errorMap.put(passwordEdit, R.string.toast_login_pwd_error);
			errorMap.put(confirmEdit, R.string.toast_login_pwd_error);
			clearPasswords();
		}
		// Runs after the emptiness checks and overwrites their message on both password fields
		// when the two differ; e.g. password empty and confirm "x" ends with the mismatch message
		// on both.
		if (password != null && !password.equals(confirm)) {
			errorMap.put(passwordEdit, R.string.toast_login_pwd_error_both_1);
			errorMap.put(confirmEdit, R.string.toast_login_pwd_error_both_1);
			clearPasswords();
		}
		// Messages are shown as hints, which appear only in empty fields: flagged email or
		// nickname fields are empty, and the password fields were just cleared, so every message
		// shows. Any error stops the request.
		if (!errorMap.isEmpty()) {
			for (Map.Entry<EditText, Integer> errorEntry : errorMap.entrySet()) {
				errorEntry.getKey().setHint(errorEntry.getValue());
			}
			return;
		}
		register(email, nickname, password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交输入
		case R.id.frag_user_register_submit:
			attemptRegister();
			break;
		case R.id.view_topbar_iv_back:
			openLogin();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterScreen");
	}
}
