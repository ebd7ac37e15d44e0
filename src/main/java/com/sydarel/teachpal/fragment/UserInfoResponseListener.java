/*
 * Parses a user info response and, when parsing succeeds, replaces the global current user and
 * extra info, then asks the fragment to refresh its status.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserParse;

class UserInfoResponseListener implements Response.Listener<String> {

	final ItemHomeUserFragment fragment;

	UserInfoResponseListener(ItemHomeUserFragment fragment) {
		this.fragment = fragment;
	}

	public void handleUserResponse(String response) {
		// A null response or a failed parse leaves the globals and the UI untouched.
		if (response != null) {
			UserParse result = ResponseParser.parseUser(response);
			if (result != null) {
				// Both globals are set before updateUserStatus so the refresh reads the new
				// values.
				TeachPal.currentUser = result.getUser();
				TeachPal.userExtraInfo = result.getUserExtraInfo();
				fragment.updateUserStatus();
			}
		}
	}

	public void onResponse(String response) {
		handleUserResponse(response);
	}

}
