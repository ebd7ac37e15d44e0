package com.sydarel.teachpal.fragment;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

/**
 * Failure listener that only closes the progress dialog.
 */
class BackOrderInfoErrorDismiss implements ErrorListener {

	private final BackOrderInfoFragment fragment;

	BackOrderInfoErrorDismiss(BackOrderInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();
	}

}
