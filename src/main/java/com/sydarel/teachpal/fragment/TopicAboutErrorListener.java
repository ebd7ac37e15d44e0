/*
 * Volley error callback for the topic-about request; it does nothing, so a failed request leaves
 * the fragment's list as it was.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicAboutErrorListener implements Response.ErrorListener {
	final ChildInfoServerAboutFragment aboutFragment;

	TopicAboutErrorListener(ChildInfoServerAboutFragment fragment) {
		aboutFragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
