/*
 * Confirm handler for the contact deletion dialog. It captures the row view, position and Alphabet
 * entry when created and, on submit, passes them to fragment.deleteContact before closing the
 * dialog.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.alphabetlistview.domain.Alphabet;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class ContractDialogConfirmListener implements MessageDialogListener {

    private final View view;
    private final int position;
    private final Alphabet alphabet;

    final ItemHomeContractFragment fragment;

    ContractDialogConfirmListener(ItemHomeContractFragment fragment, View view,
                                  int position, Alphabet alphabet) {
        this.fragment = fragment;
        this.view = view;
        this.position = position;
        this.alphabet = alphabet;
    }

    public void onSubmit(MessageDialog dialog) {
        // Deletion runs before dismiss, so the dialog stays open while deleteContact executes.
        fragment.deleteContact(view, position, alphabet);
        dialog.dismiss();
    }

}
