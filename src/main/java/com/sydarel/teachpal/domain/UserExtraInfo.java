/*
 * Holds per-user details beyond the main account: address, background image, balance, bank card
 * data, identity card data and verification states. The record has its own id and points to its
 * owner through userId. With no explicit constructor, the implicit empty one leaves strings null
 * and ints 0, and objects are filled only through setters, without checks.
 */
package com.sydarel.teachpal.domain;

public class UserExtraInfo {
	private String address;
	private String backgroundImage;
	/**
	 * balance is a string, so any sum or comparison must parse it first; this class never does.
	 */
	private String balance;
	private String bankCardNo;
	private String cardName;
	/**
	 * cardType is set to 0, the same as the int default, so an unset card type reads as 0.
	 */
	private int cardType = 0;
	private String depositAuthState;
	private String fullName;
	private int id;
	/**
	 * idAuthState and depositAuthState are strings while state is an int, so the three are
	 * compared in different ways.
	 */
	private String idAuthState;
	private String idCardNo;
	private String idCardPicture;
	private int state;
	private int userId;

	public String getAddress() {
		return address;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public String getBalance() {
		return balance;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public String getCardName() {
		return cardName;
	}

	public int getCardType() {
		return cardType;
	}

	public String getDepositAuthState() {
		return depositAuthState;
	}

	public String getFullName() {
		return fullName;
	}

	public int getId() {
		return id;
	}

	public String getIdAuthState() {
		return idAuthState;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public String getIdCardPicture() {
		return idCardPicture;
	}

	public int getState() {
		return state;
	}

	public int getUserId() {
		return userId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setDepositAuthState(String depositAuthState) {
		this.depositAuthState = depositAuthState;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIdAuthState(String idAuthState) {
		this.idAuthState = idAuthState;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public void setIdCardPicture(String idCardPicture) {
		this.idCardPicture = idCardPicture;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
