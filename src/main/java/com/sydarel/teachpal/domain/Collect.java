/*
 * Serializable bean for one favourited entry. It carries the listing's own fields (title, price,
 * images, language, category and channel) together with the owner's profile fields and the
 * favourite's own id and type. Every member is a plain getter or setter with no checks, so any
 * field left unset keeps the Java default of zero, false or null.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

public class Collect implements Serializable {

	private static final long serialVersionUID = 6895493175293098860L;
	/**
	 * Category and video channel are referenced here by numeric id, while categoryName and
	 * channelName hold display text for them.
	 */
	private int categoriesId;
	private int videoChannelId;
	private String intrImgUrl;
	private String intro;
	/**
	 * The timestamp is kept as an unparsed string.
	 */
	private String updateTime;
	private String channelName;
	private String nickname;
	private String country;
	private String languageName;
	/**
	 * Stored as a plain int, with no unit or range enforced here.
	 */
	private int finishTime;
	/**
	 * sex is an int code that is zero when unset, like the int sex fields in Services and
	 * HomeSelection.
	 */
	private int sex;
	private String imgUrl;
	/**
	 * price is a double here, while Services keeps its price as an int, so copying a price between
	 * them needs a conversion.
	 */
	private double price;
	private int userId;
	/**
	 * id, favId, userId and sendUserId are carried side by side. None is derived from another, so
	 * each must be filled from its own source.
	 */
	private int id;
	private int favId;
	private String title;
	/**
	 * objectLanguage is a numeric code and languageName is text. The two are set independently,
	 * and nothing here keeps them in step.
	 */
	private int objectLanguage;
	private String userImg;
	private int score;
	private String categoryName;
	/**
	 * serviceMode is free text, unlike the numeric codes around it.
	 */
	private String serviceMode;
	private int channelId;
	/**
	 * favType is an unchecked int, and any value is accepted.
	 */
	private int favType;
	private int sendUserId;

	public int getCategoriesId() {
		return categoriesId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getCountry() {
		return country;
	}

	public int getFavId() {
		return favId;
	}

	public int getFavType() {
		return favType;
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

	public String getIntro() {
		return intro;
	}

	public String getLanguageName() {
		return languageName;
	}

	public String getNickname() {
		return nickname;
	}

	public int getObjectLanguage() {
		return objectLanguage;
	}

	public double getPrice() {
		return price;
	}

	public int getScore() {
		return score;
	}

	public int getSendUserId() {
		return sendUserId;
	}

	public String getServiceMode() {
		return serviceMode;
	}

	public int getSex() {
		return sex;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserImg() {
		return userImg;
	}

	public int getVideoChannelId() {
		return videoChannelId;
	}

	public void setCategoriesId(int categoriesId) {
		this.categoriesId = categoriesId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setFavId(int favId) {
		this.favId = favId;
	}

	public void setFavType(int favType) {
		this.favType = favType;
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

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setObjectLanguage(int objectLanguage) {
		this.objectLanguage = objectLanguage;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSendUserId(int sendUserId) {
		this.sendUserId = sendUserId;
	}

	public void setServiceMode(String serviceMode) {
		this.serviceMode = serviceMode;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public void setVideoChannelId(int videoChannelId) {
		this.videoChannelId = videoChannelId;
	}

}
