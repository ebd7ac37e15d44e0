/*
 * On confirm, opens BackActivity with ACTION_USER_LOGIN from the find fragment's activity, then
 * closes the dialog.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class FindLoginDialogListener implements MessageDialogListener {
    final ItemHomeFindFragment fragment;

    FindLoginDialogListener(ItemHomeFindFragment fragment) {
        this.fragment = fragment;
    }

    public void onSubmit(MessageDialog dialog) {
        // The activity is started before dismiss, while the dialog is still showing.
        BaseActivity.startActivity(this.fragment.getActivity(),
                "com.sydarel.heypal.ACTION_USER_LOGIN", BackActivity.class);
        dialog.dismiss();
    }
}
