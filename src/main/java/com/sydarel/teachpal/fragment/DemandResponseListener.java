/*
 * Hands each successful demand reply to the fragment's handleResponse, then dismisses the progress
 * dialog once that handling has returned.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class DemandResponseListener implements Response.Listener<String> {

	/* package */DemandResponseListener(BackUserDemandFragment fragment) {
		this.fragment = fragment;
	}
	
	final BackUserDemandFragment fragment;

	@Override
	public void onResponse(String response) {
		fragment.handleResponse(response);
		ProgressDialog.dismissProgress();
	}
}
