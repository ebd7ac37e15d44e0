/*
 * Carries one order notification between Android components as a Parcelable. writeToParcel writes
 * five ints, then five strings, then two ints. The Parcel constructor, reached through CREATOR,
 * reads them back in exactly that order. A Parcel stores no field names, so if the two sequences
 * drift apart, values silently land in the wrong fields.
 */
package com.sydarel.teachpal.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息
 */
public class OrderMessage implements Parcelable {

	private int id;
	private int senderId;
	private int receiverId;
	private int bussinessType;// 订单类型
	private int bussinessId;// 业务ID
	private String title;
	private String message;// 消息体
	private String sendTime;
	private String nickname;
	private String userImg;// 头像
	/**
	 * isRead is an int, not a boolean, and is parcelled with writeInt like the ids.
	 */
	private int isRead;// 是否已读
	private int belongUserId;// 这条消息属于谁

	public OrderMessage() {

	}

	/**
	 * Parameter order differs from field and parcel order: title and message come before the two
	 * business fields here.
	 */
	public OrderMessage(int id, int senderId, int receiverId, String title,
			String message, int bussinessType, int bussinessId,
			String sendTime, String nickname, String userImg, int isRead,
			int belongUserId) {
		this.id = id;
		this.senderId = senderId;
		this.receiverId = receiverId;
		this.title = title;
		this.message = message;
		this.bussinessType = bussinessType;
		this.bussinessId = bussinessId;
		this.sendTime = sendTime;
		this.nickname = nickname;
		this.userImg = userImg;
		this.isRead = isRead;
		this.belongUserId = belongUserId;
	}

	/**
	 * Package-private, so outside code gets parcelled instances through CREATOR. A new field needs
	 * a read here at the same position as its write in writeToParcel.
	 */
	OrderMessage(Parcel in) {
		id = in.readInt();
		senderId = in.readInt();
		receiverId = in.readInt();
		bussinessType = in.readInt();
		bussinessId = in.readInt();
		title = in.readString();
		message = in.readString();
		sendTime = in.readString();
		nickname = in.readString();
		userImg = in.readString();
		isRead = in.readInt();
		belongUserId = in.readInt();
	}

	/**
	 * Android looks up a public static field named CREATOR to rebuild Parcelable objects. newArray
	 * is used when a whole array of messages is unparcelled.
	 */
	public static final Parcelable.Creator<OrderMessage> CREATOR = new Parcelable.Creator<OrderMessage>() {
		@Override
		public OrderMessage createFromParcel(Parcel in) {
			return new OrderMessage(in);
		}

		@Override
		public OrderMessage[] newArray(int size) {
			return new OrderMessage[size];
		}
	};

	public int getBelongUserId() {
		return belongUserId;
	}

	public int getBussinessId() {
		return bussinessId;
	}

	public int getBussinessType() {
		return bussinessType;
	}

	public int getId() {
		return id;
	}

	public int getIsRead() {
		return isRead;
	}

	public String getMessage() {
		return message;
	}

	public String getNickname() {
		return nickname;
	}

	public int getReceiverId() {
		return receiverId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public int getSenderId() {
		return senderId;
	}

	public String getTitle() {
		return title;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setBelongUserId(int belongUserId) {
		this.belongUserId = belongUserId;
	}

	public void setBussinessId(int bussinessId) {
		this.bussinessId = bussinessId;
	}

	public void setBussinessType(int bussinessType) {
		this.bussinessType = bussinessType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	@Override
	public int describeContents() {
		// Zero because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write must match the read at the same position in the Parcel constructor.
		dest.writeInt(id);
		dest.writeInt(senderId);
		dest.writeInt(receiverId);
		dest.writeInt(bussinessType);
		dest.writeInt(bussinessId);
		dest.writeString(title);
		dest.writeString(message);
		dest.writeString(sendTime);
		dest.writeString(nickname);
		dest.writeString(userImg);
		dest.writeInt(isRead);
		dest.writeInt(belongUserId);
	}
}
