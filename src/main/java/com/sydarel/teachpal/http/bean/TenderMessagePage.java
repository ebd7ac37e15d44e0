package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.TenderMessage;

import java.util.List;

public class TenderMessagePage {
	private List<TenderMessage> content;

	public List<TenderMessage> getContent() {
		return content;
	}

	public void setContent(List<TenderMessage> content) {
		this.content = content;
	}
}
