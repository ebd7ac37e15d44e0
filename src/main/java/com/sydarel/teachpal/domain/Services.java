/*
 * Serializable bean for one service listing. It holds the owner's nickname and image, the
 * listing's language, its category and channel links, and free keyword and custom key-value
 * fields. All members are plain accessors with no checks. Two fields differ from the Java
 * defaults: videoChannelId and categoriesId start at -1, so an unset link can be told apart from a
 * link to id 0.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

public class Services implements Serializable {
	private static final long serialVersionUID = 1544625084823303832L;
	private int id;
	private int finishTime;
	/**
	 * isFav is an int flag that is zero when unset.
	 */
	private int isFav;
	/**
	 * customKey and customValue are independent strings, and nothing here keeps them paired.
	 */
	private String customKey;
	private int sex;
	private String imgUrl;
	private int userId;
	/**
	 * -1 means unset, so a check for a missing channel or category must compare with -1, not 0.
	 */
	private int videoChannelId = -1;
	private int categoriesId = -1;
	private String userImg;
	private int objectLanguage;
	/**
	 * status is an unchecked int, and any value is accepted.
	 */
	private int status;
	private String serviceMode;
	private String intrImgUrl;
	private String languageName;
	private String name;
	/**
	 * keyword, name and introduction are free text, with no length limit enforced here.
	 */
	private String keyword;
	private String introductionPicture;
	private String nickname;
	private String customValue;
	private String introduction;
	/**
	 * price is an int here, while Collect stores its price as a double.
	 */
	private int price;
	/**
	 * topicId defaults to zero, unlike the two link ids above that start at -1.
	 */
	private int topicId;

	public int getCategoriesId() {
		return categoriesId;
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

	public String getIntroduction() {
		return introduction;
	}

	public String getIntroductionPicture() {
		return introductionPicture;
	}

	public int getIsFav() {
		return isFav;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getLanguageName() {
		return languageName;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public int getObjectLanguage() {
		return objectLanguage;
	}

	public int getPrice() {
		return price;
	}

	public String getServiceMode() {
		return serviceMode;
	}

	public int getSex() {
		return sex;
	}

	public int getStatus() {
		return status;
	}

	public int getTopicId() {
		return topicId;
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

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setIntroductionPicture(String introductionPicture) {
		this.introductionPicture = introductionPicture;
	}

	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setObjectLanguage(int objectLanguage) {
		this.objectLanguage = objectLanguage;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setServiceMode(String serviceMode) {
		this.serviceMode = serviceMode;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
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
