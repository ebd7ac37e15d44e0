/*
 * Handles a failed service request only by dismissing the shared progress dialog; the fragment is
 * held but is not told about the failure.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserServiceErrorListener implements Response.ErrorListener {

	final BackUserServiceFragment fragment;

	BackUserServiceErrorListener(BackUserServiceFragment backUserServiceFragment) {
		this.fragment = backUserServiceFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();
	}

}
