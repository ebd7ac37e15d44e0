/*
 * Supplies the order screen's view pager: the page count and titles come from the fragment's
 * pageNames array, and each page is a PlaceholderFragment.
 */
package com.sydarel.teachpal.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydarel.teachpal.fragment.base.PlaceholderFragment;

public class BackUserOrderPagerAdapter extends FragmentPagerAdapter {

	final BackUserOrderFragment fragment;
	
	public BackUserOrderPagerAdapter(BackUserOrderFragment orderFragment, FragmentManager fm) {
		super(fm);
		this.fragment = orderFragment;
	}

	@Override
	public int getCount() {
		return fragment.pageNames.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Pages are numbered from 1, so position 0 creates PlaceholderFragment 1.
		return PlaceholderFragment.newInstance(position + 1);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return fragment.pageNames[position];
	}

}
