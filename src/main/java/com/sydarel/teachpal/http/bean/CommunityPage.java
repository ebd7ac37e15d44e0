package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.HomeContent;
import java.util.List;

public class CommunityPage {
	private int pageNumber;
	private List<HomeContent> content;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public List<HomeContent> getContent() {
		return content;
	}

	public void setContent(List<HomeContent> content) {
		this.content = content;
	}

}
