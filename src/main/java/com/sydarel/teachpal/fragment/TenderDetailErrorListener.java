package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.DialogUtils;
import com.sydarel.teachpal.R;

/**
 * On a request failure, it shows a dialog. Confirming that dialog closes the fragment through
 * TenderDetailErrorDialogListener.
 */
class TenderDetailErrorListener implements Response.ErrorListener {

	/* package */TenderDetailErrorListener(BackTenderDetailFragment fragment) {
		this.fragment = fragment;
	}

	final BackTenderDetailFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
		DialogUtils.showItemDialog(fragment.getActivity(), R.string.dialog_message_title_1, R.string.dialog_message_body_net_unconn, new TenderDetailErrorDialogListener(this));
	}

}
