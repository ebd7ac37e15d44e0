/*
 * Plain serializable bean for a category row, linked by integer ids to a channel and to that
 * channel's parent channel.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

/**
 * 二级类
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 5235737866093271335L;
	private int id;
	private String categoryName;
	/**
	 * Kept as an int flag rather than a boolean, and zero when never set.
	 */
	private int isOpen;
	private int channelId;
	/**
	 * The parent channel id is stored separately and is not derived from channelId.
	 */
	private int parentChannelId;

	public String getCategoryName() {
		return categoryName;
	}

	public int getChannelId() {
		return channelId;
	}

	public int getId() {
		return id;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public int getParentChannelId() {
		return parentChannelId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public void setParentChannelId(int parentChannelId) {
		this.parentChannelId = parentChannelId;
	}

}
