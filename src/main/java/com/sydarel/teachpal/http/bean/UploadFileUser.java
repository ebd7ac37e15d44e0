/*
 * Result of parsing a file upload reply. FileUploadThread reads isFlag to choose onUploaded over
 * onComplete, then hands the whole object, with its three path strings, to the callback.
 */
package com.sydarel.teachpal.http.bean;

public class UploadFileUser {
	private String chatImgDir;
	private boolean flag;
	private String tempDir;
	private String tempUrl;

	public UploadFileUser() {
	}

	/**
	 * Three String arguments sit in a row, so swapping tempDir, tempUrl or chatImgDir compiles
	 * silently.
	 */
	public UploadFileUser(boolean flag, String tempDir, String tempUrl,
			String chatImgDir) {
		this.flag = flag;
		this.tempDir = tempDir;
		this.tempUrl = tempUrl;
		this.chatImgDir = chatImgDir;
	}

	public String getChatImgDir() {
		return chatImgDir;
	}

	public String getTempDir() {
		return tempDir;
	}

	public String getTempUrl() {
		return tempUrl;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setChatImgDir(String chatImgDir) {
		this.chatImgDir = chatImgDir;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setTempDir(String tempDir) {
		this.tempDir = tempDir;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

}
