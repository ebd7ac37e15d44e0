/*
 * When the order-id request fails, closes the progress dialog, shows the Volley error message in a
 * long toast and leaves the screen through the fragment's goBack.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class OrderIdErrorListener implements Response.ErrorListener {

	final BackOrderDetailFragment fragment;

	OrderIdErrorListener(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();

		Toast.makeText(fragment.getActivity(), error.getMessage(),
				Toast.LENGTH_LONG).show();

		// 返回
		fragment.goBack();
	}

}
