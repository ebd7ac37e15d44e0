/*
 * Ties the removal of one user from the contact search results to an animation: the user leaves
 * the list data and clicks are locked when it starts, and the lock is lifted and the list
 * refreshed when it ends.
 */
package com.sydarel.teachpal.fragment;

import android.view.animation.Animation;

import com.sydarel.teachpal.smack.domain.SmackUser;

class RemoveUserAnimListener implements Animation.AnimationListener {
        final BackContractUserFragment fragment;
        private final SmackUser user;

        RemoveUserAnimListener(BackContractUserFragment fragment, SmackUser user) {
            this.fragment = fragment;
            this.user = user;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            fragment.clickLocked = true;
            // The data changes now, but the adapter is notified only in onAnimationEnd.
            fragment.searchResults.remove(user);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            fragment.clickLocked = false;
            fragment.resultAdapter.notifyDataSetChanged();
        }
    }
