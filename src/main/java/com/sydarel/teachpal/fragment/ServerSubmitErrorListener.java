/*
 * Volley error handler for the service submit request, which tells the user through a short toast
 * with the network-error text.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;

class ServerSubmitErrorListener implements ErrorListener {
	final BackPublishServerFragment fragment;
	
	ServerSubmitErrorListener(BackPublishServerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError ex) {
		// The form stays with what was typed, to be sent again.
		Toast.makeText(fragment.getActivity(), R.string.toast_net_error,
				Toast.LENGTH_SHORT).show();
	}
}
