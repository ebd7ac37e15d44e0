/*
 * Holds a flag and a list of OrderMessage entries; it has only the implicit constructor, so it is
 * filled through its setters.
 */
package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.OrderMessage;

import java.util.List;

public class MessagePage {
	private boolean flag;
	private List<OrderMessage> messagePage;

	public List<OrderMessage> getMessagePage() {
		return messagePage;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setMessagePage(List<OrderMessage> messagePage) {
		this.messagePage = messagePage;
	}
}
