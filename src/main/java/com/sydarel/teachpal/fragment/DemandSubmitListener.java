package com.sydarel.teachpal.fragment;

import com.android.volley.Response.Listener;

class DemandSubmitListener implements Listener {
	final BackPublishDemandFragment fragment;
	
	DemandSubmitListener(BackPublishDemandFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The response body is not read. Edit mode closes this fragment; a new demand leaves the page.
	 */
	public void handleSubmitResponse(String response) {
		if (fragment.isEdit) {
			fragment.hostActivity.removeFragment(
					fragment);
		} else {
			fragment.hideKeyboard();
		}
	}
	
	@Override
	public void onResponse(Object response) {
		handleSubmitResponse((String) response);
	}
}
