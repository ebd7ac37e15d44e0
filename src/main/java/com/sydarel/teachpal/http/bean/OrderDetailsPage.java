package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.Order;

import java.util.List;

public class OrderDetailsPage {
	private List<Order> content;

	public List<Order> getContent() {
		return content;
	}

	public void setContent(List<Order> content) {
		this.content = content;
	}
}
