/*
 * Holds one bid on a task as a plain object: bid id, linked task id, bidder id, nickname and
 * avatar, offered price and finish time, declaration, title, an int status, and create and update
 * times kept as strings. It has an empty constructor for filling by setters and a full one that
 * sets every field at once. Nothing checks or converts the values.
 */
package com.sydarel.teachpal.domain;

public class TenderMessage {
	// 标书的ID
	private int tenderId;
	//标书的创建时间
	private String createTime;
	//申请中的申报
	private String declaration;
	//任务时间
	private int finishTime;
	//昵称
	private String nickname;
	//申请中的价格
	private double price;
	//标书的状态
	private int status;
	// 关联的任务id
	private int taskId;
	//标书的标题
	private String title;
	//标书更新的时间
	private String updateTime;
	// 竞标人的id
	private int userId;
	//竞标人的头像
	private String userImg;
	/**
	 * Leaves ints at 0, price at 0.0 and strings null until setters run.
	 */
	public TenderMessage(){
		
	}
	/**
	 * Arguments follow neither field order nor getter order, and status, userId, taskId,
	 * finishTime and tenderId are all ints. Passing them in the wrong slot therefore compiles and
	 * stores mixed ids silently; for example, (…, 0, 5, 9, …) sets status 0, userId 5 and taskId
	 * 9.
	 */
	public TenderMessage(String title, String declaration, int status,
			int userId, int taskId,String nickname, String userImg,int finishTime,double price,String createTime,
			String updateTime, int tenderId) {
		super();
		this.userId = userId;
		this.title = title;
		this.declaration = declaration;
		this.status = status;
		this.taskId = taskId;
		this.nickname=nickname;
		this.userImg=userImg;
		this.finishTime=finishTime;
		this.price=price;
		this.createTime=createTime;
		this.updateTime=updateTime;
		this.tenderId = tenderId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDeclaration() {
		return declaration;
	}
	public int getFinishTime() {
		return finishTime;
	}
	public String getNickname() {
		return nickname;
	}
	public double getPrice() {
		return price;
	}
	public int getStatus() {
		return status;
	}
	public int getTaskId() {
		return taskId;
	}
	public int getTenderId() {
		return tenderId;
	}
	public String getTitle() {
		return title;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public int getUserId() {
		return userId;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}
	public void setFinishTime(int finishTime) {
		this.finishTime = finishTime;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public void setTenderId(int tenderId) {
		this.tenderId = tenderId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	
}
