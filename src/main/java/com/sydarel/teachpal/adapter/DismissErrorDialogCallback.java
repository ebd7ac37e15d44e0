/*
 * Dialog listener attached by ErrorDialogListener. Pressing submit on the error dialog only
 * dismisses it and starts no retry or other action.
 */
package com.sydarel.teachpal.adapter;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class DismissErrorDialogCallback implements MessageDialogListener {

    final ErrorDialogListener parent;

    DismissErrorDialogCallback(ErrorDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSubmit(MessageDialog dialog) {
        dialog.dismiss();
    }

}
