/*
 * Serializable pair of a country code and its Chinese display name, filled through setters.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

public class Country implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String nameZh;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNameZh() {
		return nameZh;
	}

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

}
