/*
 * Holds one user account record: identity (id, email, phone, password, role), profile (nickname,
 * birthday, sex, brief, imageUrl, country, countryCode, language), a channelId, a recommendNumber,
 * and create and update times as strings. It can be built empty and filled with setters, or filled
 * at once by the full constructor. No member validates or transforms values.
 */
package com.sydarel.teachpal.domain;

public class User {
	private String birthday;
	private String brief;
	private String channelId;
	private String country;
	private String countryCode;
	private String createTime;
	private String email;
	private int id;
	private String imageUrl;
	private String language;
	private String nickname;
	private String password;
	/**
	 * phone and recommendNumber are strings, so leading zeros or a plus sign are kept exactly as
	 * passed.
	 */
	private String phone;
	private String recommendNumber;
	private String role;
	/**
	 * sex is set to 0 explicitly, the same as the int default. The empty constructor keeps it,
	 * while the full constructor always overwrites it with its argument.
	 */
	private int sex = 0;
	private String updateTime;

	public User() {

	}

	/**
	 * Parameters follow the field declaration order, which is alphabetical. Fifteen of the
	 * seventeen are strings, so swapping neighbours such as country and countryCode compiles and
	 * stores the values in the wrong fields.
	 */
	public User(String birthday, String brief, String channelId,
			String country, String countryCode, String createTime,
			String email, int id, String imageUrl, String language,
			String nickname, String password, String phone,
			String recommendNumber, String role, int sex, String updateTime) {
		// super() runs Object's constructor and has no other effect. The assignments after it copy
		// each argument unchanged, null included.
		super();
		this.birthday = birthday;
		this.brief = brief;
		this.channelId = channelId;
		this.country = country;
		this.countryCode = countryCode;
		this.createTime = createTime;
		this.email = email;
		this.id = id;
		this.imageUrl = imageUrl;
		this.language = language;
		this.nickname = nickname;
		this.password = password;
		this.phone = phone;
		this.recommendNumber = recommendNumber;
		this.role = role;
		this.sex = sex;
		this.updateTime = updateTime;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBrief() {
		return brief;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEmail() {
		return email;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLanguage() {
		return language;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public String getRecommendNumber() {
		return recommendNumber;
	}

	public String getRole() {
		return role;
	}

	public int getSex() {
		return sex;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRecommendNumber(String recommendNumber) {
		this.recommendNumber = recommendNumber;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
