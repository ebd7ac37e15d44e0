/*
 * Describes one live or recorded session by name, meeting id and an int state. It holds an RTMP
 * address and an m3u8 address, each paired with its own indicator string, plus a recording URL. It
 * is Serializable and exposes only getters and setters, so all strings stay null and state stays 0
 * until set.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

public class TopicAboutItem  implements Serializable{
	
	/**
	 * Fixed so that serialized items stay readable across recompiles while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -7050592489691433043L;
	/**
	 * Each access address has a matching indicator field. The two are set separately, so nothing
	 * keeps a pair in step.
	 */
	private String rtmpAccessIndicator;
	private String m3u8AccessIndicator;
	private String name;
	private String meetingId;
	private String recordUrl;
	private int state;
	private String rtmpAccessAddress;
	private String m3u8AccessAddress;
	public String getM3u8AccessAddress() {
		return m3u8AccessAddress;
	}
	public String getM3u8AccessIndicator() {
		return m3u8AccessIndicator;
	}
	public String getMeetingId() {
		return meetingId;
	}
	public String getName() {
		return name;
	}
	public String getRecordUrl() {
		return recordUrl;
	}
	public String getRtmpAccessAddress() {
		return rtmpAccessAddress;
	}
	public String getRtmpAccessIndicator() {
		return rtmpAccessIndicator;
	}
	public int getState() {
		return state;
	}
	public void setM3u8AccessAddress(String m3u8AccessAddress) {
		this.m3u8AccessAddress = m3u8AccessAddress;
	}
	public void setM3u8AccessIndicator(String m3u8AccessIndicator) {
		this.m3u8AccessIndicator = m3u8AccessIndicator;
	}
	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}
	public void setRtmpAccessAddress(String rtmpAccessAddress) {
		this.rtmpAccessAddress = rtmpAccessAddress;
	}
	public void setRtmpAccessIndicator(String rtmpAccessIndicator) {
		this.rtmpAccessIndicator = rtmpAccessIndicator;
	}
	public void setState(int state) {
		this.state = state;
	}

}
