/*
 * Holds a flag with oldUser and oldUserExtraInfo, a User and its UserExtraInfo. It has only the
 * implicit constructor, so it is filled through its setters.
 */
package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.User;
import com.sydarel.teachpal.domain.UserExtraInfo;

public class UserUpdateParse {
	private boolean flag;
	private User oldUser;
	private UserExtraInfo oldUserExtraInfo;

	public User getOldUser() {
		return oldUser;
	}

	public UserExtraInfo getOldUserExtraInfo() {
		return oldUserExtraInfo;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setOldUser(User oldUser) {
		this.oldUser = oldUser;
	}

	public void setOldUserExtraInfo(UserExtraInfo oldUserExtraInfo) {
		this.oldUserExtraInfo = oldUserExtraInfo;
	}

}
