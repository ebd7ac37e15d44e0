/*
 * Simple bean for one comment: who wrote it, when it was written, its text, an avatar image and an
 * int score.
 */
package com.sydarel.teachpal.domain;

/**
 * 评论
 */
public class Comment {
	private String nickname;
	private String createTime;
	private String content;
	private String userImg;
	private int score;

	/**
	 * Leaves every string null and the score zero, so the fields can be filled later through
	 * setters.
	 */
	public Comment() {
		super();
	}

	/**
	 * Nothing is validated: the score is stored with no range check, and the time stays an
	 * unparsed string.
	 */
	public Comment(String nickname, String createTime, String content,
			String userImg, int score) {
		super();
		this.nickname = nickname;
		this.createTime = createTime;
		this.content = content;
		this.userImg = userImg;
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getNickname() {
		return nickname;
	}

	public int getScore() {
		return score;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

}
