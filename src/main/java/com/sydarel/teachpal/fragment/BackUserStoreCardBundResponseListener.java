/*
 * Handles the reply to the card-bound screen's request. Progress closes first. A parsed reply with
 * flag true clears the local card fields and notifies the fragment, and any other reply shows the
 * submit-failure toast.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserUpdateParse;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserStoreCardBundResponseListener implements Response.Listener {

	final BackUserStoreCardBundFragment fragment;

	BackUserStoreCardBundResponseListener(BackUserStoreCardBundFragment fragment) {
		this.fragment = fragment;
	}

	public void handleCardBindResponse(String response) {
		ProgressDialog.dismissProgress();
		UserUpdateParse parse = ResponseParser.parseUserUpdate(response);
		if (parse != null && parse.isFlag()) {
			// The number and name become null and the card type 0 before notifyCardChanged, so the
			// fragment sees the cleared values.
			TeachPal.userExtraInfo.setBankCardNo(null);
			TeachPal.userExtraInfo.setCardType(0);
			TeachPal.userExtraInfo.setCardName(null);
			fragment.notifyCardChanged();
		} else {
			Toast.makeText(fragment.hostActivity, R.string.dialog_submit_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleCardBindResponse((String) response);
	}

}
