/*
 * Volley error callback for the wallet-info page request: on failure it only hides the shared
 * progress dialog, so the list and the fragment's paging state stay as they were.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class FinancialPageErrorListener implements Response.ErrorListener {
	final BackUserWalletInfoFragment infoFragment;

	FinancialPageErrorListener(BackUserWalletInfoFragment fragment) {
		infoFragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();
	}
}
