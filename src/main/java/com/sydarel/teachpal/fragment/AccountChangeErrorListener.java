/*
 * Handles a failed account-switch request from the account fragment by showing the change-failed
 * toast in the host activity and closing the shared progress dialog that the request left open.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class AccountChangeErrorListener implements Response.ErrorListener {

	/* package */AccountChangeErrorListener(BackUserAccountFragment fragment) {
		this.fragment = fragment;
	}

	final BackUserAccountFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(fragment.hostActivity, R.string.toast_account_change_fail, Toast.LENGTH_SHORT).show();
		ProgressDialog.dismissProgress();
	}

}
