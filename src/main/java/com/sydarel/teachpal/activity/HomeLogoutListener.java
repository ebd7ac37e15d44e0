/*
 * Logs out from a confirmation dialog: on submit it dismisses the dialog, sets the static
 * TeachPal.app reference to null, and finishes HomeActivity.
 */
package com.sydarel.teachpal.activity;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class HomeLogoutListener implements MessageDialogListener {

    final HomeActivity activity;


    HomeLogoutListener(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSubmit(MessageDialog messageDialog) {
        messageDialog.dismiss();
        TeachPal.app = null;
        activity.finish();
    }
}
