/*
 * Applies a login response received on the home screen. The raw response is parsed by
 * ResponseParser; only when a parse result exists and its error text is empty does it mark
 * TeachPal as logged in, store the user and extra info in TeachPal's static fields, create or
 * update the local ChatUser row for that user, and restart ChatService. Any other response is
 * ignored with no feedback.
 */
package com.sydarel.teachpal.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserParse;
import com.sydarel.teachpal.service.ChatService;

class HomeUserLoginListener implements Response.Listener<String> {

    final HomeActivity activity;
    private final String email;


    HomeUserLoginListener(HomeActivity activity, String email) {
        this.activity = activity;
        this.email=email;
    }


    public void handleUserLogin(String rsp) {
        UserParse userParse = ResponseParser.parseUser(rsp);
        if (userParse != null && TextUtils.isEmpty(userParse.getError())) {
            TeachPal.loggedIn = true;
            TeachPal.currentUser = userParse.getUser();
            TeachPal.userExtraInfo = userParse.getUserExtraInfo();
            // The chat user is looked up by the numeric user id turned into a string, e.g. id 42
            // gives username "42", the same value stored on insert below.
            ChatUser chatUser = ChatUserDao.getUserByUsername(activity, TeachPal.currentUser.getId() + "");
            Account account = AccountManager.getInstance(activity).getCurrentAccount();
            if (chatUser == null) {// 如果不存在
                chatUser = new ChatUser(-1, account.getUuid(), TeachPal.currentUser.getId() + "", TeachPal.currentUser.getNickname(),null,email,TeachPal.currentUser.getImageUrl());
                ChatUserDao.insert(activity, chatUser);
            } else {
                chatUser.setUuid(account.getUuid());
                chatUser.setName(TeachPal.currentUser.getNickname());
                chatUser.setEmail(email);
                chatUser.setIcon(TeachPal.currentUser.getImageUrl());

                ChatUserDao.update(activity, chatUser);
            }
            ChatService.restart(activity.getApplicationContext());
        }
    }


    @Override
    public void onResponse(String rsp) {
        handleUserLogin(rsp);
    }
}
