/*
 * Shows the Volley error's own message as a long toast on the order info screen, then closes the
 * progress dialog. A null error skips both, leaving the dialog open.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderInfoErrorToast implements ErrorListener {

	private final BackOrderInfoFragment fragment;

	BackOrderInfoErrorToast(BackOrderInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (error != null) {
			Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
			ProgressDialog.dismissProgress();
		}
	}

}
