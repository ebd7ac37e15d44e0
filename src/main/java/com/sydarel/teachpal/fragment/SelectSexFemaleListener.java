/*
 * Marks the third of three views selected and the other two not, sets the selection's sex to 2 and
 * sends the selection.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.widget.SelectItemView;

class SelectSexFemaleListener implements OnClickListener {
	final BackSelectItemFragment fragment;
	
	private final SelectItemView firstView;
	private final SelectItemView secondView;
	private final SelectItemView thirdView;

	SelectSexFemaleListener(BackSelectItemFragment fragment, SelectItemView view1,
			SelectItemView view2, SelectItemView view3) {
		this.fragment = fragment;
		this.firstView = view1;
		this.secondView = view2;
		this.thirdView = view3;
	}

	@Override
	public void onClick(View v) {
		firstView.setSelected(false);
		secondView.setSelected(false);
		thirdView.setSelected(true);

		// SelectSexMaleListener shares these views and uses 1 with the first view; neither handler
		// selects the second view.
		fragment.selection.setSex(2);
		fragment.sendSelection();
	}
}
