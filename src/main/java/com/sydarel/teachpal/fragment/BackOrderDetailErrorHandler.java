/*
 * Network-error path for BackOrderDetailFragment requests. It closes the shared progress dialog
 * and shows the network-error toast on the fragment's hostActivity, ignoring the error's details.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderDetailErrorHandler implements ErrorListener {

	private final BackOrderDetailFragment fragment;

	BackOrderDetailErrorHandler(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();
		Toast.makeText(fragment.hostActivity, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
	}

}
