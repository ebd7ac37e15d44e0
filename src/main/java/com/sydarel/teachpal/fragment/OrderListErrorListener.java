/*
 * Handles a failed order-list request by only closing the shared progress dialog; it shows no
 * message and leaves the fragment unchanged.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class OrderListErrorListener implements ErrorListener {
	final BackOrderItemFragment fragment;
	
	OrderListErrorListener(BackOrderItemFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError ex) {
		ProgressDialog.dismissProgress();
	}
}
