package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

/**
 * The raw response string goes to handleResponse. The dialog is dismissed only after it
 * returns.
 */
class BackUserServiceResponseListener implements Response.Listener {

	final BackUserServiceFragment fragment;

	BackUserServiceResponseListener(BackUserServiceFragment backUserServiceFragment) {
		this.fragment = backUserServiceFragment;
	}

	public void handleServiceResponse(String response) {
		fragment.handleResponse(response);
		ProgressDialog.dismissProgress();
	}

	@Override
	public void onResponse(Object response) {
		handleServiceResponse((String) response);
	}

}
