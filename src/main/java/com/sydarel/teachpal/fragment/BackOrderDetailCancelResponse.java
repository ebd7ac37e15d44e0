/*
 * Handles the server reply to a cancel request on the order detail screen. The progress dialog is
 * closed before the body is read, so it closes whatever the body says.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderDetailCancelResponse implements Response.Listener<String> {

	private final BackOrderDetailFragment fragment;

	BackOrderDetailCancelResponse(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		ProgressDialog.dismissProgress();
		TeachPal.log("response:" + response);
		// Any body containing "true" counts as success and calls updateOrderStatus with 6.
		if (response.contains("true")) {
			fragment.updateOrderStatus(6);
		}
	}

}
