/*
 * Logs the topic-submission reply and closes the progress dialog. The reply content only reaches
 * the log and does not change the screen.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class OrderTopicResponseListener implements Response.Listener<String> {

	final BackOrderDetailFragment fragment;

	OrderTopicResponseListener(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {

		TeachPal.log("submitTopic response:" + response);
		
		ProgressDialog.dismissProgress();

	}

}
