/*
 * Serializable chat contact: identifiers and display details are passed to the constructor, and an
 * unread count and the newest ChatMessage are set afterwards. Only id and username have no
 * setters, so the rest can be filled in later, e.g. uuid or icon once known. Instances travel in
 * Bundles under "argsChatUser", so a non-null newMessage must itself be serializable for that to
 * succeed.
 */
package com.sydarel.teachpal.db.domain;

import java.io.Serializable;

public class ChatUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric id; the order screen uses -1 for a contact it creates before storing it.
	 */
	private int id;
	private String uuid;
	private String username;
	private String name;
	private String jid;
	private String email;
	private String icon;
	private int unRead;
	private ChatMessage newMessage;

	public ChatUser(int id, String uuid, String username, String name,
			String jid, String email, String icon) {
		this.id = id;
		this.uuid = uuid;
		this.username = username;
		this.name = name;
		this.jid = jid;
		this.email = email;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getUsername() {
		return username;
	}

	public String getName() {
		return name;
	}

	public String getJid() {
		return jid;
	}

	public String getEmail() {
		return email;
	}

	public String getIcon() {
		return icon;
	}

	public int getUnRead() {
		return unRead;
	}

	public ChatMessage getNewMessage() {
		return newMessage;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}

	public void setNewMessage(ChatMessage newMessage) {
		this.newMessage = newMessage;
	}
}
