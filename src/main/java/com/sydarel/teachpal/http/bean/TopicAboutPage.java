/*
 * Holds a flag and a list of TopicAboutPageItem groups, each of which pairs a TopicAboutTitle with
 * its TopicAboutItem list.
 */
package com.sydarel.teachpal.http.bean;

import java.util.List;

public class TopicAboutPage {
	private boolean flag;
	private List<TopicAboutPageItem> topicExtendList;

	public List<TopicAboutPageItem> getTopicExtendList() {
		return topicExtendList;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setTopicExtendList(List<TopicAboutPageItem> topicExtendList) {
		this.topicExtendList = topicExtendList;
	}

}
