/*
 * Handles a failed account-reset request. The progress dialog is dismissed first, then the
 * reset-failed toast is shown using the fragment's activity. No account or login state changes on
 * this path.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class AccountResetErrorListener implements Response.ErrorListener {

	/* package */AccountResetErrorListener(BackUserAccountFragment fragment) {
		this.fragment = fragment;
	}

	final BackUserAccountFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();
		Toast.makeText(fragment.getActivity(), R.string.toast_account_reset_fail, Toast.LENGTH_SHORT).show();
	}

}
