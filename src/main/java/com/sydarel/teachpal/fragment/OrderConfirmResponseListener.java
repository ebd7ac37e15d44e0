/*
 * Handles the reply to an order confirmation by closing the progress dialog. Payment starts
 * through requestPay only when the reply text contains "true" and refreshAfterConfirm was set.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class OrderConfirmResponseListener implements Response.Listener<String> {

	final BackOrderDetailFragment fragment;
	private final boolean refreshAfterConfirm;

	OrderConfirmResponseListener(BackOrderDetailFragment fragment,
			boolean refreshAfterConfirm) {
		this.fragment = fragment;
		this.refreshAfterConfirm = refreshAfterConfirm;
	}

	@Override
	public void onResponse(String response) {

		ProgressDialog.dismissProgress();

		if (response.contains("true") && refreshAfterConfirm) {

			fragment.requestPay();

		}

	}

}
