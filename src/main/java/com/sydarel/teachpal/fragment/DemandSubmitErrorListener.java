package com.sydarel.teachpal.fragment;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class DemandSubmitErrorListener implements ErrorListener {
	final BackPublishDemandFragment fragment;

	DemandSubmitErrorListener(BackPublishDemandFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError ex) {
		if (fragment.isEdit) {
			fragment.hostActivity.removeFragment(
					fragment);
		} else {
			fragment.hideKeyboard();
		}
	}
}
