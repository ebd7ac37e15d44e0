/*
 * When loading the service order fails, closes the progress dialog and leaves the screen through
 * the fragment's goBack, without showing any message.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderDetailServiceLoadError implements ErrorListener {

	private final BackOrderDetailServiceFragment fragment;

	BackOrderDetailServiceLoadError(BackOrderDetailServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();
		fragment.goBack();
	}

}
