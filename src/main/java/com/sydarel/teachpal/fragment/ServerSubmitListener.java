/*
 * Handles the service submit response. An edit finishes the fragment whatever the body says, while
 * a new service shows the done dialog only when the body text contains "true".
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response.Listener;

class ServerSubmitListener implements Listener {
	final BackPublishServerFragment fragment;
	
	ServerSubmitListener(BackPublishServerFragment fragment) {
		this.fragment = fragment;
	}
	
	public void handleSubmitResponse(String response) {
		if (fragment.isEdit) {
			fragment.finishWithTransition();
		} else {
			if (response.contains("true")) {
				fragment.showCreateDoneDialog();
			}
		}
	}
	
	@Override
	public void onResponse(Object response) {
		handleSubmitResponse((String) response);
	}
}
