/*
 * Immutable bid draft: the task fields and the bid's own title and content are set once in the
 * constructor and only read afterwards. The explicit serialVersionUID keeps stored or passed
 * copies readable as long as it is left unchanged.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

/**
 * A bid being written on a task: the task's id, title, intro, price and publisher, plus the bid's
 * own title and content. Passed in a Bundle as "argsTender".
 */
public class Tender implements Serializable {

	private static final long serialVersionUID = 4208311562917360574L;
	private int id;
	private String name;
	private String desc;
	/**
	 * A whole-number price, unlike the double prices of Order and HomeContent.
	 */
	private int price;
	private String title;
	private String content;
	private String fromName;

	public Tender(int id, String name, String desc, int price, String title, String content, String fromName) {
		this.id = id;
		this.name = name;
		this.desc = desc;
		this.price = price;
		this.title = title;
		this.content = content;
		this.fromName = fromName;
	}

	public String getContent() {
		return content;
	}

	public String getDesc() {
		return desc;
	}

	public String getFromName() {
		return fromName;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

}
