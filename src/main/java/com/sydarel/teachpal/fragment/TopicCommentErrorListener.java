/*
 * Volley error callback for the comment request: while the fragment is still attached to an
 * activity, it shows the error message as a long toast and switches to the empty view.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicCommentErrorListener implements Response.ErrorListener {
	final ChildInfoServerCommentFragment commentFragment;

	TopicCommentErrorListener(ChildInfoServerCommentFragment fragment) {
		commentFragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if (commentFragment.getActivity() != null) {
			Toast.makeText(commentFragment.getActivity(),
					error.getMessage(), Toast.LENGTH_LONG).show();
			commentFragment.showEmptyView();
		}
	}

}
