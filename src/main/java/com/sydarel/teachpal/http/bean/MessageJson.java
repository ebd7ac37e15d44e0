package com.sydarel.teachpal.http.bean;

/**
 * 聊天消息体：{"data":…, "type":"text"|"image"|"voice"}
 */
public class MessageJson {
	private String type;
	private String data;

	public MessageJson() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
