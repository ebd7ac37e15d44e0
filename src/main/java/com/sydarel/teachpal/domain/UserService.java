/*
 * Holds one service a user offers: name, images, price, keyword, a custom key and value pair, a
 * finish time, a video channel id, an int status and a create time kept as a string, linked to its
 * owner by userId. It can be built empty and filled with setters, or set in full by the
 * constructor. No member checks values.
 */
package com.sydarel.teachpal.domain;

public class UserService {
	private String createTime;
	private String customKey;
	private String customValue;
	private int finishTime;
	private int id;
	private String imgUrl;
	private String intrImgUrl;
	private String keyword;
	/**
	 * The field is spelled NAME and its accessors are getNAME and setNAME, so under JavaBeans
	 * naming the property is NAME, not name. Code that maps by property name must use that
	 * spelling.
	 */
	private String NAME;
	private double price;
	private int status;
	private int userId;
	/**
	 * finishTime and videoChannelId start at 0 here, unlike Tasks, where the matching fields start
	 * at -1. An unset value therefore reads as 0.
	 */
	private int videoChannelId;

	public UserService() {

	}

	/**
	 * Parameter order differs from field order. id, userId, videoChannelId, finishTime and status
	 * are all ints, so swapping two of them compiles and stores the values in the wrong fields.
	 */
	public UserService(int id, String name, String imgUrl, int userId,
			double price, int videoChannelId, String createTime,
			String keyword, String customKey, String customValue,
			String intrImgUrl, int finishTime, int status) {
		super();
		this.id = id;
		// NAME needs no this. prefix because the parameter is called name and does not shadow it.
		NAME = name;
		this.imgUrl = imgUrl;
		this.userId = userId;
		this.price = price;
		this.videoChannelId = videoChannelId;
		this.createTime = createTime;
		this.keyword = keyword;
		this.customKey = customKey;
		this.customValue = customValue;
		this.intrImgUrl = intrImgUrl;
		this.finishTime = finishTime;
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCustomKey() {
		return customKey;
	}

	public String getCustomValue() {
		return customValue;
	}

	public int getFinishTime() {
		return finishTime;
	}

	public int getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getIntrImgUrl() {
		return intrImgUrl;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getNAME() {
		return NAME;
	}

	public double getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public int getUserId() {
		return userId;
	}

	public int getVideoChannelId() {
		return videoChannelId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCustomKey(String customKey) {
		this.customKey = customKey;
	}

	public void setCustomValue(String customValue) {
		this.customValue = customValue;
	}

	public void setFinishTime(int finishTime) {
		this.finishTime = finishTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIntrImgUrl(String intrImgUrl) {
		this.intrImgUrl = intrImgUrl;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setNAME(String name) {
		NAME = name;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setVideoChannelId(int videoChannelId) {
		this.videoChannelId = videoChannelId;
	}

}
