/*
 * Shows the outcome of a tender submission in a dialog. Confirming that dialog closes the fragment
 * through TenderDetailDialogListener.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.DialogUtils;
import com.sydarel.teachpal.R;

import org.json.JSONException;
import org.json.JSONObject;

class TenderDetailResponseListener implements Response.Listener<String> {

	/* package */TenderDetailResponseListener(BackTenderDetailFragment fragment) {
		this.fragment = fragment;
	}

	final BackTenderDetailFragment fragment;

	@Override
	public void onResponse(String response) {
		// The failure text is the default. Only a JSON reply whose "flag" is true switches it to
		// success, while bad JSON or a missing flag keeps the failure text.
		int message = R.string.dialog_submit_fail;
		try {
			JSONObject jsonObject = new JSONObject(response);
			message = jsonObject.getBoolean("flag") ? R.string.dialog_submit_succes : message;
		} catch (JSONException ex) {}
		DialogUtils.showItemDialog(fragment.getActivity(), R.string.dialog_message_title_1, message, new TenderDetailDialogListener(this));
	}

}
