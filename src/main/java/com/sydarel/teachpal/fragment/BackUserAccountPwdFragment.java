/*
 * Lets the signed-in user change their password. Tapping the top-bar save action runs
 * updatePassword, which validates the three inputs and queues a Volley request carrying MD5
 * digests of the old and new passwords. The plain new password is handed to the response listener.
 * backToAccount and clearInputs are package-visible helpers: one returns to the account screen and
 * the other empties the fields.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.Md5Utils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;

/**
 * 类描述：用户密码重置界面
 * 
 */
public class BackUserAccountPwdFragment extends BaseBackFragment {

	private EditText oldPwdInput, newPwdInput, confirmPwdInput;

	final void backToAccount() {
		// 返回上个界面
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_SETTING_ACCOUNT",
				false);
	}

	@Override
	public void onClick(View view) {
		// The keyboard is hidden for every field before any action is taken, and each hide is
		// skipped while its field is still unbound.
		if (oldPwdInput != null)
			Utils.hideKeyboard(hostActivity, oldPwdInput);
		if (newPwdInput != null)
			Utils.hideKeyboard(hostActivity, newPwdInput);
		if (confirmPwdInput != null)
			Utils.hideKeyboard(hostActivity, confirmPwdInput);
		switch (view.getId()) {
		case R.id.view_topbar_iv_back:
			backToAccount();
			break;

		case R.id.view_topbar_tv_push:// 保存
			onSaveClicked();
			break;

		default:
			break;
		}
	}

	private void onSaveClicked() {
		updatePassword();
	}

	final void clearInputs() {
		oldPwdInput.setText("");
		newPwdInput.setText("");
		confirmPwdInput.setText("");
	}

	private void updatePassword() {
		String oldPwd = oldPwdInput.getText().toString().trim();
		String pwd = newPwdInput.getText().toString().trim();
		String confirmPwd = confirmPwdInput.getText().toString().trim();

		// The values are trimmed first, so input made only of spaces counts as empty. Only the new
		// password and its confirmation are compared; the old password is never checked against
		// the new one here.
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(pwd)
				|| TextUtils.isEmpty(confirmPwd)) {
			Toast.makeText(getActivity(), R.string.toast_login_pwd_error,
					Toast.LENGTH_LONG).show();
			return;
		} else if (!pwd.equals(confirmPwd)) {
			Toast.makeText(getActivity(), R.string.toast_login_pwd_error_both,
					Toast.LENGTH_LONG).show();
			return;
		}
		String url = "http://api.service.example/user/updatePwd" + "?userId="
				+ TeachPal.currentUser.getId() + "&oldPassword=" +
				Md5Utils.md5(oldPwd) + "&newPassword=" + Md5Utils.md5(pwd);
		StringRequest request = new StringRequest(url,
				new PasswordResponseListener(this, pwd),
				new PasswordErrorListener(this));
		// No progress dialog is shown before this request is queued.
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
				.add(request);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_account_pwdreset);
		setPushVisible(true);
		setPushText(R.string.save);

		oldPwdInput = (EditText) view.findViewById(R.id.frag_user_pwd_old);
		newPwdInput = (EditText) view.findViewById(R.id.frag_user_pwd_new);
		confirmPwdInput = (EditText) view.findViewById(R.id.frag_user_pwd_new1);
	}
}
