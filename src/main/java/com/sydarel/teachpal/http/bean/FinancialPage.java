package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.Financial;

import java.util.List;

public class FinancialPage {
	private List<Financial> content;

	public List<Financial> getContent() {
		return content;
	}

	public void setContent(List<Financial> content) {
		this.content = content;
	}
}
