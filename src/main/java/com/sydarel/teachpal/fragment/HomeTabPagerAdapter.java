/*
 * Feeds the find fragment's tab pager from the global TeachPal.videoChannelList, with one
 * ItemHomeFindPageFragment per channel. Tab titles come from channel names and tab icons from
 * TeachPal.drawableCache, by position. The constructor needs the fragment to be attached, since it
 * reads resources through getActivity().
 */
package com.sydarel.teachpal.fragment;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.viewpagerindicator.DrawablePagerAdapter;

import java.util.ArrayList;

class HomeTabPagerAdapter extends FragmentPagerAdapter implements
        DrawablePagerAdapter {

    /**
     * Resource ids of R.array.home_tab_icon in array order; an item that is not a resource is
     * stored as -1.
     */
    private ArrayList<Integer> iconResIds;

    final ItemHomeFindFragment fragment;

    public HomeTabPagerAdapter(ItemHomeFindFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;

        TypedArray obtainTypedArray = fragment.getActivity().getResources()
                .obtainTypedArray(R.array.home_tab_icon);
        iconResIds = new ArrayList<Integer>(obtainTypedArray.length());
        for (int i = 0; i < obtainTypedArray.length(); i++) {
            iconResIds.add(i, obtainTypedArray.getResourceId(i, -1));
        }
        // recycle must follow the last read from the TypedArray.
        obtainTypedArray.recycle();
    }

    public int getCount() {
        // A null channel list gives a count of 0, so no tabs are built.
        return TeachPal.videoChannelList != null ? TeachPal.videoChannelList
                .size() : 0;
    }

    public Drawable getIconDrawable(int pos) {
        // A position past the cache gives a null icon instead of an index exception.
        if (TeachPal.drawableCache == null
                || pos >= TeachPal.drawableCache.size()) {
            return null;
        }
        return TeachPal.drawableCache.get(pos);
    }

    public Fragment getItem(int pos) {
        // A size can never be negative, so only a null list returns null here; pos must stay below
        // getCount.
        if (TeachPal.videoChannelList == null
                || TeachPal.videoChannelList.size() < 0) {
            return null;
        }
        return ItemHomeFindPageFragment.newInstance(TeachPal.videoChannelList
                .get(pos));
    }

    public CharSequence getPageTitle(int pos) {
        if (TeachPal.videoChannelList == null
                || TeachPal.videoChannelList.size() < 0) {
            return null;
        }
        return TeachPal.videoChannelList.get(pos).getName();
    }

}
