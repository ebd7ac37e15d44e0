/*
 * Click handler for the all choice: deselects every list view, highlights its own view, sets the
 * category to the fragment's channelCategory and sends the selection.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.widget.SelectItemView;

import java.util.List;

class SelectAllClickListener implements OnClickListener {
	final BackSelectItemFragment fragment;
	private final List items;
	private final SelectItemView selectedView;

	SelectAllClickListener(BackSelectItemFragment fragment, List items,
			SelectItemView view) {
		this.fragment = fragment;
		this.items = items;
		this.selectedView = view;
	}
	
	@Override
	public void onClick(View v) {
		for (Object item : items) {
			View itemView = (View) item;
			itemView.setSelected(false);
		}
		selectedView.setSelected(true);
		
		// Unlike the clear handler, which sets null, this keeps the channel category as the
		// choice.
		fragment.selection.setCategory(fragment.channelCategory);
		fragment.sendSelection();
	}
}
