/*
 * Runs ItemHomeContractFragment.connectContracts on its own thread instead of the caller's; run
 * does nothing else.
 */
package com.sydarel.teachpal.fragment;

class ContractRefreshThread extends Thread {

    final ItemHomeContractFragment fragment;

    ContractRefreshThread(ItemHomeContractFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.connectContracts();
    }

}
