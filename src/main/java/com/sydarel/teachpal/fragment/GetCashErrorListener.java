/*
 * Volley error callback for the withdrawal request: it shows the error's message as a short toast
 * in the host activity, then hides the progress dialog.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class GetCashErrorListener implements Response.ErrorListener {
	final BackUserWalletGetCashFragment getCashFragment;

	GetCashErrorListener(BackUserWalletGetCashFragment fragment) {
		getCashFragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(getCashFragment.hostActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
		ProgressDialog.dismissProgress();
	}
}
