/*
 * Success callback for the sender lookup: parses the server's reply into a User, adds the sender
 * to the roster, then stores and delivers the pending message through the worker's
 * saveIncomingMessage. A null response ends it without doing anything.
 */
package com.sydarel.teachpal.service;

import com.android.volley.Response;
import com.sydarel.teachpal.domain.User;
import com.sydarel.teachpal.http.ResponseParser;

class UserResponseListener implements Response.Listener<String> {

	final IncomingMessageThread worker;

	UserResponseListener(IncomingMessageThread worker) {
		this.worker = worker;
	}

	public void handleResponse(String response) {
		if (response == null)
			return;

		User remoteUser = ResponseParser.parseUser(response).getUser();
		worker.service.addFriend(worker.from,remoteUser.getNickname());
		worker.saveIncomingMessage(worker.body, worker.subject, worker.from,
				remoteUser);

	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
}
