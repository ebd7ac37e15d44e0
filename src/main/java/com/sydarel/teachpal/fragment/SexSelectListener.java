/*
 * Handles taps on a sex filter option. Whichever view was clicked, the third option view is marked
 * selected, the other two are deselected, and the selection's sex is set to 0 before the selection
 * is sent.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.widget.SelectItemView;

class SexSelectListener implements View.OnClickListener {

	private final SelectItemView optionOneView, optionTwoView, optionThreeView;

	SexSelectListener(BackSelectItemFragment fragment, SelectItemView optionOne, SelectItemView optionTwo, SelectItemView optionThree) {
		this.fragment = fragment;
		this.optionOneView = optionOne;
		this.optionTwoView = optionTwo;
		this.optionThreeView = optionThree;
	}

	final BackSelectItemFragment fragment;

	@Override
	public void onClick(View v) {
		optionOneView.setSelected(false);
		optionTwoView.setSelected(false);
		optionThreeView.setSelected(true);
		fragment.selection.setSex(0);
		fragment.sendSelection();
	}

}
