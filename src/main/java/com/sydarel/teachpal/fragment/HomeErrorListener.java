/*
 * On a failed home-page request, shows the Volley error's message briefly in the host activity and
 * dismisses the shared progress dialog.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class HomeErrorListener implements Response.ErrorListener {
	
	/* package */HomeErrorListener(BackUserHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	final BackUserHomeFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(fragment.hostActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
		ProgressDialog.dismissProgress();
	}
	
}
