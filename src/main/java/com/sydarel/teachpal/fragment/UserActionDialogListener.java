/*
 * Confirm handler that closes the dialog and then opens BackActivity with the action string given
 * at construction, so whoever creates the listener chooses the target screen.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class UserActionDialogListener implements MessageDialogListener {
    private final String action;

    final ItemHomeUserFragment fragment;

    UserActionDialogListener(ItemHomeUserFragment fragment, String action) {
        this.fragment = fragment;
        this.action = action;
    }

    public void onSubmit(MessageDialog dialog) {
        dialog.dismiss();
        BaseActivity.startActivity(fragment.getActivity(), action,
                BackActivity.class);
    }

}
