package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserUpdateParse;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserSettingCompleteResponseListener implements Response.Listener {

	final BackUserSettingCompleteFragment fragment;

	BackUserSettingCompleteResponseListener(BackUserSettingCompleteFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The dialog is dismissed before parsing, so every outcome leaves it closed.
	 */
	public void handleSettingResponse(String response) {
		ProgressDialog.dismissProgress();
		TeachPal.log("response:" + response);
		UserUpdateParse parse = ResponseParser.parseUserUpdate(response);
		// On success the server's copies replace the global user. An authenticated user at level 2
		// or above goes to the store screen and returns early, skipping finishWithTransition.
		if (parse != null && parse.isFlag()) {
			TeachPal.currentUser = parse.getOldUser();
			TeachPal.userExtraInfo = parse.getOldUserExtraInfo();
			if (fragment.isAuthenticated && TeachPal.getUserLevel() >= 2) {
				Toast.makeText(fragment.hostActivity, R.string.dialog_submit_succes,
						Toast.LENGTH_SHORT).show();
				fragment.hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_STORE", true);
				return;
			}
		} else {
			// A failed or unparseable response still closes the screen through finishWithTransition.
			Toast.makeText(fragment.hostActivity, R.string.dialog_submit_fail, Toast.LENGTH_SHORT)
					.show();
		}
		fragment.finishWithTransition();
	}

	@Override
	public void onResponse(Object response) {
		handleSettingResponse((String) response);
	}

}
