/*
 * Holds only a name, set through its setter and read back unchanged.
 */
package com.sydarel.teachpal.domain;

/**
 * The videoTopic of one topicExtendList entry: the group title of the video rooms.
 */
public class TopicAboutTitle {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
