/*
 * Handles a failed request from the card-bound screen by showing the submit-failure toast and
 * dismissing progress, leaving the card fields in TeachPal.userExtraInfo unchanged.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserStoreCardBundErrorListener implements Response.ErrorListener {

	final BackUserStoreCardBundFragment fragment;

	BackUserStoreCardBundErrorListener(BackUserStoreCardBundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(fragment.hostActivity, R.string.dialog_submit_fail, Toast.LENGTH_SHORT)
				.show();
		ProgressDialog.dismissProgress();
	}

}
