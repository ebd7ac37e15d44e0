/*
 * Failure path for the payment request. It shows the same pay-failed toast that a reply without
 * "true" gets in BackOrderDetailPayResponse, then closes the progress dialog and leaves the order
 * status untouched.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderDetailPayErrorHandler implements ErrorListener {

	private final BackOrderDetailFragment fragment;

	BackOrderDetailPayErrorHandler(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(fragment.getActivity(), R.string.toast_pay_fail, Toast.LENGTH_SHORT).show();
		ProgressDialog.dismissProgress();
	}

}
