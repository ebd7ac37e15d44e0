/*
 * Receives request failures for the chat fragment and takes no action on them, leaving the
 * fragment's state unchanged.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChatErrorListener implements Response.ErrorListener {
	
	ChatErrorListener(BackChatFragment fragment) {
		this.fragment = fragment;
	}
	
	final BackChatFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
