/*
 * Serializable home-page entry filled field by field through setters. It carries display text plus
 * author and image details, a price, a score and a status. It also holds a category id beside the
 * category, channel and language names already resolved to text. No setter checks or converts its
 * value, so each getter returns exactly what was set.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

public class HomeContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String type;
	private String title;
	private String intro;
	private String nickname;
	private String userImgUrl;
	private String imgUrl;
	/**
	 * Price as a double; any rounding or currency formatting is left to the code that displays it.
	 */
	private double price;
	private int score;
	/**
	 * Status code carried as received; no values are checked or mapped in this class.
	 */
	private int status;
	/**
	 * Stored independently of categoryName, so nothing here keeps the id and the name consistent.
	 */
	private int categoriesId;
	private String categoryName;
	private String channelName;
	private String languageName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCategoriesId() {
		return categoriesId;
	}

	public void setCategoriesId(int categoriesId) {
		this.categoriesId = categoriesId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

}
