package com.sydarel.alphabetlistview.domain;

/**
 * Stand-in for the outside A-Z list library: one list row, its section head (a letter or "#")
 * and the object it shows.
 */
public class Alphabet<T> {
	private String head;
	private T body;

	public Alphabet(String head, T body) {
		this.head = head;
		this.body = body;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public T getBody() {
		return body;
	}
}
