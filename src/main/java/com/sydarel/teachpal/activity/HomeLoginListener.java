/*
 * Handles submit on a login-prompt dialog for HomeActivity: it starts BackActivity with the
 * user-login action string, then dismisses the dialog.
 */
package com.sydarel.teachpal.activity;

import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class HomeLoginListener implements MessageDialogListener {

    final HomeActivity activity;


    HomeLoginListener(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSubmit(MessageDialog messageDialog) {
        BaseActivity.startActivity(activity, "com.sydarel.heypal.ACTION_USER_LOGIN", BackActivity.class);
        messageDialog.dismiss();
    }
}
