package com.sydarel.teachpal.fragment;

import android.os.Bundle;

import com.android.volley.Response.Listener;

class DemandSubmitListener implements Listener {
	final BackPublishDemandFragment fragment;
	
	DemandSubmitListener(BackPublishDemandFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The response body is not read. Edit mode shows the demand's page again, loaded anew; a new
	 * demand leaves the page.
	 */
	public void handleSubmitResponse(String response) {
		if (fragment.isEdit) {
			Bundle args = new Bundle();
			args.putInt("argsInfoServiceId", fragment.task.getId());
			fragment.hostActivity.showFragment("com.sydarel.heypal.ACTION_INFO_DEMAND", args, false);
		} else {
			fragment.finishWithTransition();
		}
	}
	
	@Override
	public void onResponse(Object response) {
		handleSubmitResponse((String) response);
	}
}
