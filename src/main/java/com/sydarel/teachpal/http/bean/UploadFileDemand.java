/*
 * Holds a flag and two directory strings, taskIntrImgDir and tempIntrDir, set either by setters or
 * by the three-argument constructor.
 */
package com.sydarel.teachpal.http.bean;

public class UploadFileDemand {
	private boolean flag;
	private String tempIntrDir;
	private String taskIntrImgDir;

	public UploadFileDemand() {
	}

	/**
	 * The two strings come in the opposite order to the field declarations, and swapping them
	 * still compiles because both are String.
	 */
	public UploadFileDemand(boolean flag, String taskIntrImgDir,
			String tempIntrDir) {
		this.flag = flag;
		this.taskIntrImgDir = taskIntrImgDir;
		this.tempIntrDir = tempIntrDir;
	}

	public String getTaskIntrImgDir() {
		return taskIntrImgDir;
	}

	public String getTempIntrDir() {
		return tempIntrDir;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setTaskIntrImgDir(String taskIntrImgDir) {
		this.taskIntrImgDir = taskIntrImgDir;
	}

	public void setTempIntrDir(String tempIntrDir) {
		this.tempIntrDir = tempIntrDir;
	}

}
