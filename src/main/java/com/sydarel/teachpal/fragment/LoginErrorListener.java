package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

/**
 * On failure, it shows the submit-failed toast and hides the progress dialog.
 */
class LoginErrorListener implements Response.ErrorListener {

	/* package */LoginErrorListener(BackUserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	final BackUserLoginFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(fragment.hostActivity, R.string.dialog_submit_fail, Toast.LENGTH_SHORT).show();
		ProgressDialog.dismissProgress();
	}
	
}
