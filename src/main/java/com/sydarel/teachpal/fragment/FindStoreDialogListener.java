/*
 * Confirm handler whose target depends on the authenticated flag fixed when it is created.
 * Authenticated users are sent to the store screen. Everyone else goes to the setting-complete
 * screen with argsUserAuthentication set to true.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;

import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.base.BaseFragmentActivity;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class FindStoreDialogListener implements MessageDialogListener {
    final ItemHomeFindFragment fragment;
    private final boolean authenticated;

    FindStoreDialogListener(ItemHomeFindFragment fragment, boolean authenticated) {
        this.fragment = fragment;
        this.authenticated = authenticated;
    }

    public void onSubmit(MessageDialog dialog) {
        // Dismissed first in both branches, before any activity is started.
        dialog.dismiss();
        if (this.authenticated) {
            BaseFragmentActivity.startActivity(this.fragment.getActivity(),
                    "com.sydarel.heypal.ACTION_USER_STORE",
                    BackActivity.class);
            // The return stops the setting-complete screen from also being started.
            return;
        }
        // The extra tells the setting-complete screen that it was opened for user authentication.
        Bundle args = new Bundle();
        args.putBoolean("argsUserAuthentication", true);
        BaseFragmentActivity.startActivity(this.fragment.getActivity(),
                "com.sydarel.heypal.ACTION_USER_SETTING_COMPLETE", args,
                BackActivity.class);
    }

}
