/*
 * Handles a failed request from BackOrderInfoFragment. It tells the user the error's message
 * through a toast on the fragment's host activity, then closes the shared progress dialog.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderInfoToggleError implements ErrorListener {

	private final BackOrderInfoFragment fragment;

	BackOrderInfoToggleError(BackOrderInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Shows the error's message as a short toast; unlike other listeners here, it does not
		// check error for null.
		Toast.makeText(fragment.hostActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
		// The progress dialog is closed after the toast, so the spinner never outlives a failed
		// request.
		ProgressDialog.dismissProgress();
	}

}
