/*
 * Marks the first of three views selected and the other two not, sets the selection's sex to 1 and
 * sends the selection.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.widget.SelectItemView;

class SelectSexMaleListener implements OnClickListener {
	final BackSelectItemFragment fragment;
	
	private final SelectItemView firstView;
	private final SelectItemView secondView;
	private final SelectItemView thirdView;

	SelectSexMaleListener(BackSelectItemFragment fragment, SelectItemView view1,
			SelectItemView view2, SelectItemView view3) {
		this.fragment = fragment;
		this.firstView = view1;
		this.secondView = view2;
		this.thirdView = view3;
	}

	@Override
	public void onClick(View v) {
		// The view order matches SelectSexFemaleListener, which selects the third view and sets 2.
		firstView.setSelected(true);
		secondView.setSelected(false);
		thirdView.setSelected(false);

		fragment.selection.setSex(1);
		fragment.sendSelection();
	}
}
