/*
 * A Volley error listener that ignores every failed request and logs nothing.
 */
package com.sydarel.teachpal;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SilentErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		//nothing here
	}

}
