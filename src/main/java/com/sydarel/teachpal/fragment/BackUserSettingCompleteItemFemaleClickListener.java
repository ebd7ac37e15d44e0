/*
 * Marks femaleView selected and maleView unselected, writes sex value 2 to TeachPal.currentUser
 * and calls the fragment's goBack, so one tap both chooses and leaves the screen.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.SelectItemView;

class BackUserSettingCompleteItemFemaleClickListener implements View.OnClickListener {

	final BackUserSettingCompleteItemFragment fragment;

	private final SelectItemView maleView;

	private final SelectItemView femaleView;

	BackUserSettingCompleteItemFemaleClickListener(BackUserSettingCompleteItemFragment fragment,
			SelectItemView maleView, SelectItemView femaleView) {
		this.fragment = fragment;
		this.maleView = maleView;
		this.femaleView = femaleView;
	}

	@Override
	public void onClick(View view) {
		maleView.setSelected(false);
		femaleView.setSelected(true);
		// The male listener writes 1 here instead.
		TeachPal.currentUser.setSex(2);
		fragment.goBack();
	}

}
