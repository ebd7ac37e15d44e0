package com.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ViewPagerIndicator's TabPageIndicator (with icon placement): one tab per page of
 * the pager, titled by getPageTitle, with the DrawablePagerAdapter's icon; tapping a tab selects
 * its page and the current page's tab is shown selected.
 */
public class TabPageIndicator extends HorizontalScrollView implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	public enum IconStyle {
		Left, Top
	}

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private IconStyle iconStyle = IconStyle.Left;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout);
	}

	public void setIconPosition(IconStyle style) {
		iconStyle = style;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setTag(i);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(20, 10, 20, 10);
			tab.setText(adapter.getPageTitle(i));
			Drawable icon = adapter instanceof DrawablePagerAdapter ? ((DrawablePagerAdapter) adapter)
					.getIconDrawable(i) : null;
			if (icon != null) {
				icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
				tab.setCompoundDrawables(iconStyle == IconStyle.Left ? icon : null,
						iconStyle == IconStyle.Top ? icon : null, null, null);
			}
			tab.setOnClickListener(this);
			tabLayout.addView(tab);
		}
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
