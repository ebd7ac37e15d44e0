/*
 * Plain bean for one financial record, holding amounts, parties, status and timestamps, with no
 * logic beyond getters and setters. It implements neither Serializable nor Parcelable, so it
 * cannot be put into an Intent or Bundle as an object extra without conversion.
 */
package com.sydarel.teachpal.domain;

/**
 * 财务
 */
public class Financial {
	/**
	 * clazz is an unchecked int code, and any value is accepted.
	 */
	private int clazz;
	private int forwardUserId;
	private String paymentFrom;
	private String brief;
	private int status;
	/**
	 * Both timestamps stay as unparsed strings.
	 */
	private String createTime;
	private int userId;
	private String outTradeNo;
	/**
	 * type is a boolean, so it can tell only two kinds of record apart. Its getter follows the isX
	 * naming.
	 */
	private boolean type;
	/**
	 * cash is held as a double, with no currency or scale attached.
	 */
	private double cash;
	private int id;
	private String updateTime;

	public String getBrief() {
		return brief;
	}

	public double getCash() {
		return cash;
	}

	public int getClazz() {
		return clazz;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getForwardUserId() {
		return forwardUserId;
	}

	public int getId() {
		return id;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getPaymentFrom() {
		return paymentFrom;
	}

	public int getStatus() {
		return status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isType() {
		return type;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public void setClazz(int clazz) {
		this.clazz = clazz;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setForwardUserId(int forwardUserId) {
		this.forwardUserId = forwardUserId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setPaymentFrom(String paymentFrom) {
		this.paymentFrom = paymentFrom;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(boolean type) {
		this.type = type;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
