/*
 * Error listener that does nothing, so a failed request changes nothing on the order item screen.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class BackOrderItemIgnoreError implements ErrorListener {

	private final BackOrderItemFragment fragment;

	BackOrderItemIgnoreError(BackOrderItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
