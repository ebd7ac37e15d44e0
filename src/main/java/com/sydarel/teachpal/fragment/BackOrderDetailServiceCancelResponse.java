package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderDetailServiceCancelResponse implements Response.Listener<String> {

	private final BackOrderDetailServiceFragment fragment;

	BackOrderDetailServiceCancelResponse(BackOrderDetailServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		ProgressDialog.dismissProgress();
		TeachPal.log("response:" + response);
		// Any body containing "true" is success and calls updateOrderStatus with 6; the progress dialog
		// has already closed either way.
		if (response.contains("true")) {
			fragment.updateOrderStatus(6);
		}
	}

}
