/*
 * Selects the first of two count views, deselects the second, sets the selection's count to 0 and
 * sends the selection.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.widget.SelectItemView;

class SelectCountAllListener implements OnClickListener {
	final BackSelectItemFragment fragment;
	private final SelectItemView firstView;
	private final SelectItemView secondView;

	SelectCountAllListener(BackSelectItemFragment fragment,
			SelectItemView view1,
			SelectItemView view2) {
		this.fragment = fragment;
		this.firstView = view1;
		this.secondView = view2;
	}

	@Override
	public void onClick(View v) {
		firstView.setSelected(true);
		secondView.setSelected(false);

		// SelectCountTwoListener is the counterpart, selecting the second view with count 2.
		fragment.selection.setConut(0);
		fragment.sendSelection();
	}  
}
