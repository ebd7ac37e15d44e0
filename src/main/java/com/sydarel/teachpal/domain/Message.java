/*
 * Immutable time and text pair; SystemMessageAdapter builds one for each stored message it shows.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

/**
 * 系统消息（用户 148 发来的一条消息）
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;
	private String content;

	public Message(String time, String content) {
		this.time = time;
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
