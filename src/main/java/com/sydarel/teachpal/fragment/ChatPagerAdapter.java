/*
 * Serves BackChatFragment's prebuilt emotionGrids views as ViewPager pages, with the page count
 * taken from fragment.pageCount.
 */
package com.sydarel.teachpal.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ChatPagerAdapter extends PagerAdapter {

    final BackChatFragment fragment;

    ChatPagerAdapter(BackChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * pageCount must not exceed the size of emotionGrids, or get(position) here and in
     * instantiateItem throws.
     */
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container)
                .removeView(fragment.emotionGrids.get(position));
    }

    public int getCount() {
        return fragment.pageCount;
    }

    /**
     * The page view itself is returned as the page key, which is why isViewFromObject compares by
     * identity.
     */
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(fragment.emotionGrids.get(position));
        return fragment.emotionGrids.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
