package com.viewpagerindicator;

/**
 * Stand-in for ViewPagerIndicator's IconPagerAdapter: a pager adapter that names an icon
 * resource per page.
 */
public interface IconPagerAdapter {

	int getIconResId(int index);

	int getCount();

}
