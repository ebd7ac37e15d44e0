/*
 * Error side of the contact user request: a failure is dropped here, so the row and the stored
 * chat user stay as they were.
 */
package com.sydarel.teachpal.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserFetchErrorListener implements Response.ErrorListener{
	
	final AlphabetContactListAdapter adapter;
	
	UserFetchErrorListener(AlphabetContactListAdapter _adapter){
		adapter = _adapter;
	}
	
	@Override
	public void onErrorResponse(VolleyError e) {
	}
	
}
