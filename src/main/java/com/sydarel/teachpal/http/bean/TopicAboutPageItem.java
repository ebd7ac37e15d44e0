/*
 * One group inside TopicAboutPage: a TopicAboutTitle stored as videoTopic and a TopicAboutItem
 * list stored as videoChatRoomList. It has no flag and only the implicit constructor, so it is
 * filled through its setters.
 */
package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.TopicAboutItem;
import com.sydarel.teachpal.domain.TopicAboutTitle;

import java.util.List;

public class TopicAboutPageItem {
	private List<TopicAboutItem> videoChatRoomList;
	private TopicAboutTitle videoTopic;

	public List<TopicAboutItem> getVideoChatRoomList() {
		return videoChatRoomList;
	}

	public TopicAboutTitle getVideoTopic() {
		return videoTopic;
	}

	public void setVideoChatRoomList(List<TopicAboutItem> videoChatRoomList) {
		this.videoChatRoomList = videoChatRoomList;
	}

	public void setVideoTopic(TopicAboutTitle videoTopic) {
		this.videoTopic = videoTopic;
	}

}
