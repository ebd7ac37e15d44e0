/*
 * Handles a failed Volley request for BackMsgItemFragment by doing nothing, so no dialog, log or
 * retry follows the error.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChatUserErrorListener implements Response.ErrorListener {

	final BackMsgItemFragment fragment;

	ChatUserErrorListener(BackMsgItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
