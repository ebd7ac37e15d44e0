/*
 * Serializable order passed between screens as "argsOrder" and changed in place by
 * BackOrderDetailFragment as it moves through statuses. It names buyer and seller by user id, plus
 * display names, the service's name and introduction, and a unit price. It also holds a teaching
 * time in days and the last update time as "date time" text. All fields are plain get/set pairs
 * with no checks.
 */
package com.sydarel.teachpal.domain;

import java.io.Serializable;

/**
 * 订单
 */
public class Order implements Serializable {

	/**
	 * Server id used in every update URL; orderNo is separate and is still null right after a
	 * create request.
	 */
	private int orderId;
	private String orderNo;
	private int type;// 0 服务 1 任务
	/**
	 * -1 marks an order not yet submitted; the detail screen maps every other value to its buttons
	 * and timeline steps.
	 */
	private int status;// 订单状态
	/**
	 * Sent as topicId when the buyer comments the service.
	 */
	private int bussinessId;// 业务ID
	private int userId;// 买家
	private int servicesUserId;// 卖家
	private String servicesUserName;
	private String nickname;
	private String sellerName;
	private String name;
	private String introduction;
	/**
	 * Charged in full by pay and refund requests, and shown with two decimals.
	 */
	private double unitPrice;
	private int teachingTime;
	private String contact;
	private String country;
	/**
	 * Read as a date and a time separated by one space; the detail screen splits it to fill the
	 * latest timeline step.
	 */
	private String updateTime;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBussinessId() {
		return bussinessId;
	}

	public void setBussinessId(int bussinessId) {
		this.bussinessId = bussinessId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getServicesUserId() {
		return servicesUserId;
	}

	public void setServicesUserId(int servicesUserId) {
		this.servicesUserId = servicesUserId;
	}

	public String getServicesUserName() {
		return servicesUserName;
	}

	public void setServicesUserName(String servicesUserName) {
		this.servicesUserName = servicesUserName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int getTeachingTime() {
		return teachingTime;
	}

	public void setTeachingTime(int teachingTime) {
		this.teachingTime = teachingTime;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
