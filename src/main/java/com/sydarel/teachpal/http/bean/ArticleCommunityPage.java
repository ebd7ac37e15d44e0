package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.ArticleCommunity;

import java.util.List;

/**
 * Parsed through ArticleCommunityPageTypeRef from the "articleCommunityPage" key.
 */
public class ArticleCommunityPage {
	private List<ArticleCommunity> content;

	public List<ArticleCommunity> getContent() {
		return content;
	}

	public void setContent(List<ArticleCommunity> content) {
		this.content = content;
	}

}
