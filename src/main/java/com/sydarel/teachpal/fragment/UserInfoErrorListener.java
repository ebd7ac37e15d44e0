/*
 * Volley error listener for ItemHomeUserFragment's user request; failures are ignored, leaving
 * TeachPal.currentUser unchanged.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserInfoErrorListener implements Response.ErrorListener {

	final ItemHomeUserFragment fragment;

	UserInfoErrorListener(ItemHomeUserFragment fragment) {
		this.fragment = fragment;
	}

	public void onErrorResponse(VolleyError error) {

	}

}
