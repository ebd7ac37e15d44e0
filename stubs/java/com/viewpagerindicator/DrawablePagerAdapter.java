package com.viewpagerindicator;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for a ViewPagerIndicator variant's adapter that gives each page's tab icon as a
 * Drawable (null for none).
 */
public interface DrawablePagerAdapter {

	Drawable getIconDrawable(int index);

	int getCount();

}
