/*
 * Wraps ItemHomeContractFragment.loadContacts in a Runnable so the reload can be scheduled; run
 * does nothing else.
 */
package com.sydarel.teachpal.fragment;

class ContractRefreshRunnable implements Runnable {

    final ItemHomeContractFragment fragment;

    ContractRefreshRunnable(ItemHomeContractFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.loadContacts();
    }

}
