/*
 * Hands a successful search reply to TopSearchActivity.showPage and only then closes the progress
 * dialog that fetchPage opened.
 */
package com.sydarel.teachpal.activity;

import com.android.volley.Response;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class TopSearchResponseListener implements Response.Listener<String> {
	final TopSearchActivity activity;
	TopSearchResponseListener(TopSearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(String response) {
		activity.showPage(response);
		ProgressDialog.dismissProgress();
	}

}
