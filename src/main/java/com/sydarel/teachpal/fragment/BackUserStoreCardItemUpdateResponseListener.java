package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserUpdateParse;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserStoreCardItemUpdateResponseListener implements Response.Listener {

	final BackUserStoreCardItemFragment fragment;

	BackUserStoreCardItemUpdateResponseListener(BackUserStoreCardItemFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * A successful update replaces the global user and extra info with the server's copies before
	 * showBoundCard. The plain card-item listener does not do this.
	 */
	public void handleCardItemUpdateResponse(String response) {
		ProgressDialog.dismissProgress();
		UserUpdateParse parse = ResponseParser.parseUserUpdate(response);
		if (parse != null && parse.isFlag()) {
			TeachPal.currentUser = parse.getOldUser();
			TeachPal.userExtraInfo = parse.getOldUserExtraInfo();
			fragment.showBoundCard();
		} else {
			Toast.makeText(fragment.hostActivity, R.string.dialog_submit_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleCardItemUpdateResponse((String) response);
	}

}
