/*
 * Error listener for order info requests that only closes the progress dialog, with no toast or
 * state change.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderInfoDismissError implements ErrorListener {

	private final BackOrderInfoFragment fragment;

	BackOrderInfoDismissError(BackOrderInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();
	}

}
