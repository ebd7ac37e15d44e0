/*
 * On a failed order request, closes the shared progress dialog and logs the Volley message through
 * TeachPal.log. The screen stays open and no toast is shown.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class OrderErrorListener implements Response.ErrorListener {

	final BackOrderDetailFragment fragment;

	OrderErrorListener(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		ProgressDialog.dismissProgress();

		TeachPal.log("error:" + error.getMessage());
	}

}
