/*
 * Serializable id and name of one language, set through setters and read back unchanged.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

public class LanguageDic implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String languageName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

}
