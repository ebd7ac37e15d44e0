/*
 * Marks maleView selected and femaleView unselected, writes sex value 1 to TeachPal.currentUser
 * and calls goBack, so one tap both chooses and leaves the screen.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.widget.SelectItemView;

class BackUserSettingCompleteItemMaleClickListener implements View.OnClickListener {

	final BackUserSettingCompleteItemFragment fragment;

	private final SelectItemView maleView;

	private final SelectItemView femaleView;

	BackUserSettingCompleteItemMaleClickListener(BackUserSettingCompleteItemFragment fragment,
			SelectItemView maleView, SelectItemView femaleView) {
		this.fragment = fragment;
		this.maleView = maleView;
		this.femaleView = femaleView;
	}

	@Override
	public void onClick(View view) {
		maleView.setSelected(true);
		femaleView.setSelected(false);
		// The female listener writes 2 here instead.
		TeachPal.currentUser.setSex(1);
		fragment.goBack();
	}

}
