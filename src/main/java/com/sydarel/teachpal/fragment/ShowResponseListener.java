/*
 * Passes each successful reply to the fragment's handleResponse with true as the second argument,
 * then dismisses the progress dialog.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class ShowResponseListener implements Response.Listener<String> {

	ShowResponseListener(BackSelectShowFragment fragment) {
		this.fragment = fragment;
	}

	final BackSelectShowFragment fragment;

	@Override
	public void onResponse(String response) {
		fragment.handleResponse(response, true);
		ProgressDialog.dismissProgress();
	}

}
