/*
 * Receives the card-item reply as an Object and casts it to String in onResponse.
 * handleCardItemResponse then chooses between showing the bound card and showing a failure toast,
 * and global user data is left unchanged.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserUpdateParse;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserStoreCardItemResponseListener implements Response.Listener {

	final BackUserStoreCardItemFragment fragment;

	BackUserStoreCardItemResponseListener(BackUserStoreCardItemFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The dialog closes first. Only a parsed response with flag true calls showBoundCard; anything
	 * else shows the failure toast.
	 */
	public void handleCardItemResponse(String response) {
		ProgressDialog.dismissProgress();
		UserUpdateParse parse = ResponseParser.parseUserUpdate(response);
		if (parse != null && parse.isFlag()) {
			fragment.showBoundCard();
		} else {
			Toast.makeText(fragment.hostActivity, R.string.dialog_submit_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onResponse(Object response) {
		// The cast assumes the request delivers a String; any other type would throw
		// ClassCastException.
		handleCardItemResponse((String) response);
	}

}
