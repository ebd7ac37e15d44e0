/*
 * Handles the store submit reply. A parsed reply with flag true shows the wait toast and replaces
 * the global user and extra info with the server's copies. Any other reply shows the failure
 * toast, and finishStore runs in both cases.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserUpdateParse;

class BackUserStoreResponseListener implements Response.Listener {

	final BackUserStoreFragment fragment;

	BackUserStoreResponseListener(BackUserStoreFragment fragment) {
		this.fragment = fragment;
	}

	public void handleStoreResponse(String response) {
		UserUpdateParse parse = ResponseParser.parseUserUpdate(response);
		if (parse != null && parse.isFlag()) {
			Toast.makeText(fragment.hostActivity, R.string.toast_input_error_wait,
					Toast.LENGTH_SHORT).show();
			TeachPal.currentUser = parse.getOldUser();
			TeachPal.userExtraInfo = parse.getOldUserExtraInfo();
		} else {
			Toast.makeText(fragment.hostActivity, R.string.dialog_submit_fail, Toast.LENGTH_SHORT)
					.show();
		}
		// Both branches reach finishStore, and nothing here dismisses a progress dialog.
		fragment.finishStore();
	}

	@Override
	public void onResponse(Object response) {
		handleStoreResponse((String) response);
	}

}
