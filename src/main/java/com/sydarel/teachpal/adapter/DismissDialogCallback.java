/*
 * Dialog listener for the message shown after agreeing to a tender. Its submit action only
 * dismisses the dialog it is given.
 */
package com.sydarel.teachpal.adapter;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class DismissDialogCallback implements MessageDialogListener {

    final AgreeTenderResponseListener parent;

    DismissDialogCallback(AgreeTenderResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSubmit(MessageDialog dialog) {
        dialog.dismiss();
    }

}
