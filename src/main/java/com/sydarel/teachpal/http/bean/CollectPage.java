package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.Collect;

import java.util.List;

/**
 * Parsed through CollectPageTypeRef from the "taskFavPage" key.
 */
public class CollectPage {
	private int pageNumber;
	private List<Collect> content;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public List<Collect> getContent() {
		return content;
	}

	public void setContent(List<Collect> content) {
		this.content = content;
	}

}
