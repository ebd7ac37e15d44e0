/*
 * Serializable channel record of id, name and two URLs, filled through setters and read back
 * unchanged.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

public class VideoChannel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String imageUrl;
	/**
	 * Stored as received; no URL checks happen in this class.
	 */
	private String appUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

}
