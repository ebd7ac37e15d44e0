/*
 * Connects through SmackManager on a background thread and calls connectContracts only when the
 * connection succeeds.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class ContractSyncThread extends Thread {

    final ItemHomeContractFragment fragment;

    ContractSyncThread(ItemHomeContractFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        boolean connect = SmackManager.getInstance().connect(
                fragment.getActivity());
        if (connect) {
            fragment.connectContracts();
        }
        // Called from this worker thread on both success and failure, so the dialog never stays up
        // after a failed connect.
        ProgressDialog.dismissProgress();
    }

}
