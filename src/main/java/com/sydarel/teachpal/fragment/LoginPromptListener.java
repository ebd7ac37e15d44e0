/*
 * Handles the submit button of a prompt dialog on the server-info screen by opening BackActivity
 * with the user-login action, then closing the dialog.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class LoginPromptListener implements MessageDialogListener {
        final BackInfoServerFragment fragment;

        LoginPromptListener(BackInfoServerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSubmit(MessageDialog dialog) {
            BaseActivity.startActivity(fragment.getActivity(),
                    "com.sydarel.heypal.ACTION_USER_LOGIN", BackActivity.class);
            dialog.dismiss();
        }
    }
