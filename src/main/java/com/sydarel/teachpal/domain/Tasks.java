/*
 * Carries one task record, holding its own data next to the poster's profile fields (nickname,
 * userImg, birthday, country, sex, tel) and a favourite flag in one flat object, on top of
 * whatever BaseEntity holds. Every field is reached only through a plain getter and setter pair
 * with no checks, so any value, null included, is stored as given. Defaults matter here:
 * finishTime, categoriesId, videoChannelId and uid start at -1, and descPicture and intro start as
 * empty strings, so an object filled only in part still returns those values.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

public class Tasks extends BaseEntity implements Serializable {
	
	//serilize id 
	private static final long serialVersionUID = 7454903481113836427L;
	
	private String descImg;
	private int finishTime=-1;
	/**
	 * descPicture and intro start as empty strings rather than null, so reading them before any
	 * setter runs gives a non-null value; a later setter call can still store null.
	 */
	private String descPicture = "";
	private String intro = "";
	private int userId;
	private String keyword;
	private boolean finishStatu;
	private double price;
	private boolean recommend;
	private String nickname;
	private String statu;
	private String title;
	/**
	 * categoriesId and videoChannelId start at -1, like finishTime, so an unset type or language
	 * can be told apart from a real id.
	 */
	private int categoriesId=-1;
	private int videoChannelId=-1;
	/**
	 * uid is separate from userId: uid starts at -1 while userId starts at 0, so an unset value
	 * looks different in each.
	 */
	private int uid=-1;
	private String birthday;
	private String userImg;
	private String country;
	private int sex;
	private String tel;
	//是否收藏过该任务  
	private int isFav;
	public int getIsFav() {
		return isFav;
	}
	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}
	public String getBirthday() {
		return birthday;
	}
	public int getCategoriesId() {
		return categoriesId;
	}
	public String getCountry() {
		return country;
	}
	public String getDescImg() {
		return descImg;
	}
	public String getDescPicture() {
		return descPicture;
	}
	/**
	 * Both boolean getters use the get prefix, so under JavaBeans naming the properties are
	 * finishStatu and recommend.
	 */
	public boolean getFinishStatu() {
		return finishStatu;
	}
	public int getFinishTime() {
		return finishTime;
	}
	public String getIntro() {
		return intro;
	}
	public String getKeyword() {
		return keyword;
	}
	public String getNickname() {
		return nickname;
	}
	public double getPrice() {
		return price;
	}
	public boolean getRecommend() {
		return recommend;
	}
	public int getSex() {
		return sex;
	}
	public String getStatu() {
		return statu;
	}
	public String getTel() {
		return tel;
	}
	public String getTitle() {
		return title;
	}
	public int getUid() {
		return uid;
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
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCategoriesId(int categoriesId) {
		this.categoriesId = categoriesId;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setDescImg(String descImg) {
		this.descImg = descImg;
	}
	public void setDescPicture(String descPicture) {
		this.descPicture = descPicture;
	}
	public void setFinishStatu(boolean finishStatu) {
		this.finishStatu = finishStatu;
	}
	public void setFinishTime(int finishTime) {
		this.finishTime = finishTime;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setStatu(String statu) {
		this.statu = statu;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUid(int uid) {
		this.uid = uid;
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
