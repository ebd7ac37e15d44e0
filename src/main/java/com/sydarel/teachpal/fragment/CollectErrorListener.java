/*
 * On a failed collect request, shows the Volley error's message as a long toast and dismisses the
 * shared progress dialog. The fragment's data is left untouched.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class CollectErrorListener implements Response.ErrorListener {

	CollectErrorListener(BackUserCollectFragment fragment) {
		this.fragment = fragment;
	}
	
	final BackUserCollectFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        ProgressDialog.dismissProgress();
	}
	
}
