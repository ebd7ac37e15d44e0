/*
 * Data holder for one community entry, filled through setters, with every field kept as text. How
 * imgUrl and content are read depends on type. updateTime is stored exactly as received and is
 * never parsed here.
 */
package com.sydarel.teachpal.domain;

/**
 * One entry of the article community page: a video (imgUrl is its thumbnail, recordUrl the
 * recording) or an article (HTML content, imgUrl up to three ';'-joined images).
 */
public class ArticleCommunity {
	private String type;
	private String title;
	private String content;
	/**
	 * Holds a single URL or a ';'-joined list depending on type; callers must split it themselves.
	 */
	private String imgUrl;
	private String recordUrl;
	private String nickname;
	private String userImgUrl;
	private String updateTime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getRecordUrl() {
		return recordUrl;
	}

	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
