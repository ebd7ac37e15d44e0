package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;

class DemandSubmitErrorListener implements ErrorListener {
	final BackPublishDemandFragment fragment;

	DemandSubmitErrorListener(BackPublishDemandFragment fragment) {
		this.fragment = fragment;
	}
	
	/** The user is told, and the page stays with what was typed, to be sent again. */
	@Override
	public void onErrorResponse(VolleyError ex) {
		Toast.makeText(fragment.getActivity(), R.string.toast_net_error,
				Toast.LENGTH_SHORT).show();
	}
}
