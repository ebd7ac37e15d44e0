/*
 * Logs the raw reply and then calls the fragment's loadService. The reply is not parsed, so every
 * reply leads to the same reload.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.TeachPal;

class ServerInfoResponseListener implements Response.Listener<String> {

	final BackInfoServerFragment fragment;

	ServerInfoResponseListener(BackInfoServerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		TeachPal.log("response:" + response);

		fragment.loadService();

	}

}
