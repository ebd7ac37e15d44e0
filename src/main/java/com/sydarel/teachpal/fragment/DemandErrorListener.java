/*
 * On a failed demand request, only the shared progress dialog is dismissed. No message is shown
 * and the fragment is not called.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class DemandErrorListener implements Response.ErrorListener {

	/* package */DemandErrorListener(BackUserDemandFragment fragment) {
		this.fragment = fragment;
	}
	
	final BackUserDemandFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
        ProgressDialog.dismissProgress();
	}
	
}
