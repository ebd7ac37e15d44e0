/*
 * Holds one chat user's username, display name, image URL and jid as plain strings, built either
 * empty and filled through setters or all at once through the four-argument constructor.
 */
package com.sydarel.teachpal.smack.domain;

public class SmackUser {

	// 用户名
	private String username;

	// 姓名
	private String name;

	// 头像
	private String imageUrl;

	// jid
	private String jid;

	public SmackUser() {
		super();
	}

	/**
	 * Stores each argument as given, with no check for null or empty values.
	 */
	public SmackUser(String username, String name, String imageUrl, String jid) {
		super();
		this.username = username;
		this.name = name;
		this.imageUrl = imageUrl;
		this.jid = jid;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getJid() {
		return jid;
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
