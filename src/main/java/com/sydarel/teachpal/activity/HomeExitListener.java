/*
 * Confirms leaving from a simple message dialog: on submit the dialog is dismissed first, so its
 * window is gone before HomeActivity is finished.
 */
package com.sydarel.teachpal.activity;

import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageListener;

class HomeExitListener implements SimpleMessageListener {

    final HomeActivity activity;


    HomeExitListener(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSubmit(SimpleMessageDialog simpleMessageDialog) {
        simpleMessageDialog.dismiss();
        activity.finish();
    }
}
