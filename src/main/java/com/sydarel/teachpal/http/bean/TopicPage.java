package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.Comment;

import java.util.List;

/**
 * Parsed through TopicPageTypeRef from the "commentPage" key.
 */
public class TopicPage {
	private List<Comment> content;

	public List<Comment> getContent() {
		return content;
	}

	public void setContent(List<Comment> content) {
		this.content = content;
	}

}
