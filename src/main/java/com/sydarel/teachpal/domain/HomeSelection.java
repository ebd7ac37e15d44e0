/*
 * Serializable bundle of home-screen filter choices: sex, a category, a video channel, country,
 * language text and a target-language entry, plus a result counter. Serializing it requires every
 * non-null Category, VideoChannel and LanguageDic value to be serializable as well; otherwise Java
 * throws NotSerializableException.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

/**
 * 首页筛选项
 */
public class HomeSelection implements Serializable {

	private static final long serialVersionUID = -3433678725091458607L;
	/**
	 * When nothing is chosen, sex stays zero and the object fields stay null.
	 */
	private int sex;
	private Category category;
	private VideoChannel channel;
	// 国家
	private String country;

	// 语言
	private String lang;

	// 目标语言
	private LanguageDic objLanguages;

	// 用来统计筛选结果的个数
	private int conut;

	public Category getCategory() {
		return category;
	}

	public VideoChannel getChannel() {
		return channel;
	}

	public int getConut() {
		return conut;
	}

	public String getCountry() {
		return country;
	}

	public String getLang() {
		return lang;
	}

	public LanguageDic getObjLanguages() {
		return objLanguages;
	}

	public int getSex() {
		return sex;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setChannel(VideoChannel channel) {
		this.channel = channel;
	}

	public void setConut(int conut) {
		this.conut = conut;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setObjLanguages(LanguageDic objLanguages) {
		this.objLanguages = objLanguages;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

}
