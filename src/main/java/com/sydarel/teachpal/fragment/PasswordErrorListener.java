package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On failure, it shows the error text and calls clearInputs on the fragment.
 */
class PasswordErrorListener implements Response.ErrorListener {

	/* package */PasswordErrorListener(BackUserAccountPwdFragment fragment) {
		this.fragment = fragment;
	}

	final BackUserAccountPwdFragment fragment;

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
		fragment.clearInputs();
	}
	
}
