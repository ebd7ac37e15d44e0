/*
 * Holds one chat message that mirrors a row of the chat table and can be passed between components
 * through Java serialization. The full constructor fills every stored column. The icon URL and the
 * error flag are set only through setters, and the error flag starts false.
 */
package com.sydarel.teachpal.db.domain;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class ChatMessage implements Serializable {

	private static final long serialVersionUID = 8662107682029996329L;

	private int id;
	private String fromId;
	private String toId;
	private String subject;
	private String body;
	private String time;
	private boolean isRead;
	private boolean isError = false;
	private String userId;
	private String iconUrl;

	public ChatMessage() {

	}

	/**
	 * The database helper's seeding passes -1 as the id for a message that has not been inserted
	 * yet.
	 */
	public ChatMessage(int id, String fromId, String toId, String subject,
			String body, String time, boolean isRead, String userId) {
		super();
		this.id = id;
		this.fromId = fromId;
		this.toId = toId;
		this.subject = subject;
		if (body != null) {
			try {
				// Encodes the body with the platform default charset and decodes those bytes as
				// UTF-8. When the default charset is UTF-8, the text comes back unchanged. A null
				// body skips this step and stays null.
				this.body = new String(body.getBytes(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this branch keeps the
				// unconverted text only as a fallback.
				e.printStackTrace();
				this.body = body;
			}
		} else {
			this.body = body;
		}
		this.time = time;
		this.isRead = isRead;
		this.userId = userId;
	}

	public String getBody() {
		return body;
	}

	public String getFromId() {
		return fromId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public String getTime() {
		return time;
	}

	public String getToId() {
		return toId;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isError() {
		return isError;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
