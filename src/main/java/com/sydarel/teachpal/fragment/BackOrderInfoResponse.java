/*
 * Success listener that closes the order info progress dialog for any non-null reply, ignoring its
 * content.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderInfoResponse implements Response.Listener<String> {

	private final BackOrderInfoFragment fragment;

	BackOrderInfoResponse(BackOrderInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		if (response != null) {
			ProgressDialog.dismissProgress();
		}
	}

}
