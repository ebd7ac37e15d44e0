/*
 * Handles a failed store submit by showing the submit-failure toast and calling finishStore, the
 * same exit the success path takes; no progress dialog is dismissed here.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;

class BackUserStoreErrorListener implements Response.ErrorListener {

	final BackUserStoreFragment fragment;

	BackUserStoreErrorListener(BackUserStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(fragment.hostActivity, R.string.dialog_submit_fail, Toast.LENGTH_SHORT)
				.show();
		fragment.finishStore();
	}

}
