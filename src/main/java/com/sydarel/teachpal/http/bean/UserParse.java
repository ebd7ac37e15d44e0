/*
 * Holds a User and its UserExtraInfo alongside an error string, where the sibling beans carry a
 * boolean flag instead. It can be built whole or filled through setters.
 */
package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.User;
import com.sydarel.teachpal.domain.UserExtraInfo;

public class UserParse {
    private String error;
    private User user;
    private UserExtraInfo userExtraInfo;

    public UserParse() {
    }

    /**
     * Sets all three fields in declaration order; the empty constructor leaves them null for
     * setter-based filling.
     */
    public UserParse(String error, User user, UserExtraInfo userExtraInfo) {
        this.error = error;
        this.user = user;
        this.userExtraInfo = userExtraInfo;
    }

    public String getError() {
        return error;
    }

    public User getUser() {
        return user;
    }

    public UserExtraInfo getUserExtraInfo() {
        return userExtraInfo;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserExtraInfo(UserExtraInfo userExtraInfo) {
        this.userExtraInfo = userExtraInfo;
    }

}
