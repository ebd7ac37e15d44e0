package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.SelectItemView;

/**
 * Mirror of the male listener: selects female, deselects male and stores sex 2 on the current
 * user.
 */
class BackUserSettingCompleteItemFemaleClickListener implements View.OnClickListener {

	final BackUserSettingCompleteItemFragment fragment;

	private final SelectItemView maleView;

	private final SelectItemView femaleView;

	BackUserSettingCompleteItemFemaleClickListener(BackUserSettingCompleteItemFragment fragment,
			SelectItemView maleView2, SelectItemView femaleView2) {
		this.fragment = fragment;
		this.maleView = maleView2;
		this.femaleView = femaleView2;
	}

	@Override
	public void onClick(View arg0) {
		maleView.setSelected(false);
		femaleView.setSelected(true);
		TeachPal.currentUser.setSex(2);
		fragment.capturePhoto();
	}

}
