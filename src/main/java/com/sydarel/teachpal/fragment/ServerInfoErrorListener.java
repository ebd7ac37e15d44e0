/*
 * On any request failure, calls the fragment's loadService, just as ServerInfoResponseListener
 * does on success.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ServerInfoErrorListener implements Response.ErrorListener {

	final BackInfoServerFragment fragment;

	ServerInfoErrorListener(BackInfoServerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		fragment.loadService();
	}

}
