/*
 * Handles the payment reply on the order detail screen. It logs the body and shows a success or
 * failure toast. Only on success does it move the order to the status held in the fragment's
 * actionCode.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderDetailPayResponse implements Response.Listener<String> {

	private final BackOrderDetailFragment fragment;

	BackOrderDetailPayResponse(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		TeachPal.log("financial/pay  response:" + response);
		// Any body containing "true" counts as paid; only then is updateOrderStatus called with
		// actionCode.
		if (response.contains("true")) {
			Toast.makeText(fragment.getActivity(), R.string.toast_pay_success, Toast.LENGTH_SHORT).show();
			fragment.updateOrderStatus(fragment.actionCode);
		} else {
			Toast.makeText(fragment.getActivity(), R.string.toast_pay_fail, Toast.LENGTH_SHORT).show();
		}
		// The progress dialog closes after either branch, once the toast and any status update
		// have run.
		ProgressDialog.dismissProgress();
	}

}
