/*
 * Shows the user's orders as swipeable pages: it sets the title, hides the top-bar push button and
 * attaches a pager adapter that builds its pages through the child fragment manager; back closes
 * the screen.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;

public class BackUserOrderFragment extends BaseBackFragment {

	private ViewPager viewPager;
	
	String [] pageNames;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_order);
		setPushVisible(false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager );
		setUpPager();
	}

	private void setUpPager() {
		// pageNames is set here and nowhere else in this class, and only before the adapter, which
		// is handed this fragment, is created.
		pageNames = getResources().getStringArray(R.array.viewpager_item_name);
		BackUserOrderPagerAdapter adapter = new BackUserOrderPagerAdapter(
				BackUserOrderFragment.this, this.getChildFragmentManager());
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;
		default:
			break;
		}
	}
}
