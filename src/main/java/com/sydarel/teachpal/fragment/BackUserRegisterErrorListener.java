/*
 * Handles a failed register request by dismissing progress, clearing the fragment's password
 * fields and showing the register-failure text in the fragment's error label.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserRegisterErrorListener implements Response.ErrorListener {

	final BackUserRegisterFragment fragment;

	BackUserRegisterErrorListener(BackUserRegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();
		fragment.clearPasswords();
		fragment.errorText.setText(R.string.toast_register_fail);
	}

}
