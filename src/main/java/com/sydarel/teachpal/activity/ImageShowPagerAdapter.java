/*
 * Feeds ImageShowActivity's images array into a view pager, one ImageShowFragment per entry, and
 * titles each page with its image string. The count is read once in the constructor, so images
 * must be set first. Fragments get one-based numbers, e.g. position 0 of 5 becomes page 1 of 5.
 */
package com.sydarel.teachpal.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydarel.teachpal.fragment.base.ImageShowFragment;
import com.viewpagerindicator.IconPagerAdapter;

class ImageShowPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    final ImageShowActivity activity;

    private int pageCount;


    public ImageShowPagerAdapter(ImageShowActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        pageCount = activity.images.length;
    }


    @Override
    public int getCount() {
        return pageCount;
    }


    @Override
    public int getIconResId(int index) {
        return 0;
    }


    @Override
    public Fragment getItem(int position) {
        return ImageShowFragment.newInstance(position + 1, pageCount, activity.images[position]);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return activity.images[position % activity.images.length];
    }
}
