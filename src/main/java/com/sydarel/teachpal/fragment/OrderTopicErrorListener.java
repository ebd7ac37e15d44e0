/*
 * On a failed topic submission, shows the Volley message in a short toast and then closes the
 * progress dialog. Unlike the order-id failure, the screen stays open.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class OrderTopicErrorListener implements Response.ErrorListener {

	final BackOrderDetailFragment fragment;

	OrderTopicErrorListener(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		Toast.makeText(fragment.getActivity(), error.getMessage(),
				Toast.LENGTH_SHORT).show();
		
		ProgressDialog.dismissProgress();
	}

}
