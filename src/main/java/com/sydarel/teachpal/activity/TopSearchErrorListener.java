package com.sydarel.teachpal.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

/**
 * On failure it steps the page back, so the next scroll asks for the failed page again, and closes
 * the progress dialog. No message is shown and the list stays as it was.
 */
class TopSearchErrorListener implements Response.ErrorListener {
	final TopSearchActivity activity;
	TopSearchErrorListener(TopSearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.pageNumber--;
		ProgressDialog.dismissProgress();
	}
}
