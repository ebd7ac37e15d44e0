/*
 * Error callback for the sender lookup started in IncomingMessageThread.run, holding the same
 * worker as its success counterpart.
 */
package com.sydarel.teachpal.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserErrorListener implements Response.ErrorListener {

	final IncomingMessageThread worker;

	UserErrorListener(IncomingMessageThread worker) {
		this.worker = worker;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
