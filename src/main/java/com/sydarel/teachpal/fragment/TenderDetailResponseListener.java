package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.DialogUtils;
import com.sydarel.teachpal.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a confirm dialog once the response arrives. Confirming it closes the fragment.
 */
class TenderDetailResponseListener implements Response.Listener<String> {

	/* package */TenderDetailResponseListener(BackTenderDetailFragment fragment) {
		this.fragment = fragment;
	}

	final BackTenderDetailFragment fragment;

	@Override
	public void onResponse(String response) {
		// A malformed body is swallowed here, so the dialog still appears.
		try {
			JSONObject jsonObject = new JSONObject(response);
			jsonObject.getBoolean("flag");
		} catch (JSONException ex) {}
		DialogUtils.showConfirmDialog(fragment.getActivity(), R.string.dialog_message_title_1, R.string.dialog_message_body_net_unconn, new TenderDetailDialogListener(this));
	}

}
