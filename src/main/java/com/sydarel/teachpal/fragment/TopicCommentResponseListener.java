/*
 * Volley success callback for the comment request: the reply is parsed into a TopicPage and its
 * comments go to addComments, while a null page or an empty comment list shows the empty view
 * instead.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.domain.Comment;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.TopicPage;

import java.util.List;

class TopicCommentResponseListener implements Response.Listener {
	final ChildInfoServerCommentFragment commentFragment;

	TopicCommentResponseListener(ChildInfoServerCommentFragment fragment) {
		commentFragment = fragment;
	}
	
	public void handleTopicCommentResponse(String response) {
		TopicPage page = ResponseParser.parseTopicPage(response);
		if (page == null) {
			commentFragment.showEmptyView();
		} else {
			List<Comment> comments = page.getContent();
			// Only a non-empty list reaches addComments, so this listener never passes it zero
			// comments.
			if (comments != null && comments.size() > 0) {
				commentFragment.addComments(comments);
			} else {
				commentFragment.showEmptyView();
			}
		}
	}
	
	@Override
	public void onResponse(Object response) {
		handleTopicCommentResponse((String) response);
	}

}
