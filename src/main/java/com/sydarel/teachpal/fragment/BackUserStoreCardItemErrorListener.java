/*
 * Handles a failed card-item request by toasting the Volley error's own message instead of a fixed
 * failure text, then dismissing progress.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserStoreCardItemErrorListener implements Response.ErrorListener {

	final BackUserStoreCardItemFragment fragment;

	BackUserStoreCardItemErrorListener(BackUserStoreCardItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(fragment.hostActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
		ProgressDialog.dismissProgress();
	}

}
