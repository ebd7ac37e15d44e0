/*
 * Selects the second of two count views, deselects the first, sets the selection's count to 2 and
 * sends the selection.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.widget.SelectItemView;

class SelectCountTwoListener implements OnClickListener {
	final BackSelectItemFragment fragment;
	private final SelectItemView firstView;
	private final SelectItemView secondView;

	SelectCountTwoListener(BackSelectItemFragment fragment,
			SelectItemView view1,
			SelectItemView view2) {
		this.fragment = fragment;
		this.firstView = view1;
		this.secondView = view2;
	}

	@Override
	public void onClick(View v) {
		// The same two views are shared with SelectCountAllListener, which reverses them and sets
		// 0.
		firstView.setSelected(false);
		secondView.setSelected(true);

		fragment.selection.setConut(2);
		fragment.sendSelection();
	}
}
