/*
 * Keeps BackChatFragment's page indicator dots in step with the ViewPager: when a page is
 * selected, every dot is redrawn light and the dot at the selected index dark.
 */
package com.sydarel.teachpal.fragment;

import android.support.v4.view.ViewPager;

import com.sydarel.teachpal.R;

class ChatPageChangeListener implements ViewPager.OnPageChangeListener {

    final BackChatFragment fragment;

    ChatPageChangeListener(BackChatFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int curPage) {
        // All dots are reset first so the previously selected one turns light. A curPage outside
        // the array leaves every dot light.
        for (int i = 0; i < fragment.pageIndicators.length; i++) {
            fragment.pageIndicators[i]
                    .setImageResource(R.drawable.shape_circular_gray_light);
            if (curPage == i) {
                fragment.pageIndicators[i]
                        .setImageResource(R.drawable.shape_circular_gray_dark);
            }
        }
    }

}
