/*
 * Records the contact list's scroll position when the row-removal animation starts and rebuilds
 * the contacts when it ends.
 */
package com.sydarel.teachpal.fragment;

import android.view.animation.Animation;

/**
 * Keeps removingRow true for the duration of the animation and reloads contacts once it ends.
 */
class ContractAnimationListener implements Animation.AnimationListener {

    final ItemHomeContractFragment fragment;

    ContractAnimationListener(ItemHomeContractFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationEnd(Animation animation) {
        fragment.removingRow = false;
        fragment.loadContacts();

    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * The first visible row index and its top pixel offset are stored in the fragment before
     * loadContacts rebuilds the list.
     */
    public void onAnimationStart(Animation animation) {
        fragment.removingRow = true;
        fragment.scrollPosition = fragment.contractList
                .getFirstVisiblePosition();
        // getChildAt(0) is null when the list has no child views; the exception is caught and
        // scrollOffset keeps its previous value.
        try {
            fragment.scrollOffset = fragment.contractList.getChildAt(0)
                    .getTop();
        } catch (NullPointerException e) {// 可能为空 捕捉异常
            e.printStackTrace();
        }

    }
}
