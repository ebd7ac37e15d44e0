/*
 * Error listener that does nothing, so a failed request leaves the order info screen and any
 * progress dialog as they were.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class BackOrderInfoIgnoreError implements ErrorListener {

	private final BackOrderInfoFragment fragment;

	BackOrderInfoIgnoreError(BackOrderInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
