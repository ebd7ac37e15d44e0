/*
 * Handles the reply to toggling the service. The body is only logged. The status kept as the
 * cancel button's tag is flipped (0 becomes 1, anything else becomes 0), shown, and then the
 * progress dialog closes.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackOrderInfoToggleResponse implements Response.Listener<String> {

	private final BackOrderInfoFragment fragment;

	BackOrderInfoToggleResponse(BackOrderInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		TeachPal.log("response:" + response);
		// The tag must already hold an Integer, or the cast fails.
		int status = ((Integer) fragment.cancelButton.getTag()) == 0 ? 1 : 0;
		fragment.showServiceStatus(status);
		ProgressDialog.dismissProgress();
	}

}
