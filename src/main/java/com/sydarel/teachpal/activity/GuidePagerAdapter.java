/*
 * Supplies a fixed three-page guide to a view pager: each position builds a GuideFragment numbered
 * from one, so positions 0 to 2 become pages 1 to 3, and each page title is the zero-based
 * position as text.
 */
package com.sydarel.teachpal.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydarel.teachpal.fragment.base.GuideFragment;

public class GuidePagerAdapter extends FragmentPagerAdapter {
	
	final GuideActivity activity;
	
	public GuidePagerAdapter(GuideActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		return GuideFragment.newInstance(position + 1);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return position+"";
	}
}
