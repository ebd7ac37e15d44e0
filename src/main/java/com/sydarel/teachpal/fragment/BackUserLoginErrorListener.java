/*
 * Handles a failed Volley login request: the fragment shows its login failure and the shared
 * progress dialog is dismissed, with no other state changed.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserLoginErrorListener implements Response.ErrorListener {

	final BackUserLoginFragment fragment;

	BackUserLoginErrorListener(BackUserLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.showLoginFailure();
		ProgressDialog.dismissProgress();
	}

}
