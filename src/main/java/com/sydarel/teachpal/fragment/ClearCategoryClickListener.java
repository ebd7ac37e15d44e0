/*
 * Click handler for the clear choice: deselects every list view, highlights its own view, drops
 * the category from the selection and sends the selection.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.widget.SelectItemView;

import java.util.List;

class ClearCategoryClickListener implements OnClickListener {
	final BackSelectItemFragment fragment;
	private final List items;
	private final SelectItemView selectedView;

	ClearCategoryClickListener(BackSelectItemFragment fragment, List items,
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
		// Deselecting all first leaves this view as the only highlighted one, even if it is also
		// in the list.
		selectedView.setSelected(true);
		
		fragment.selection.setCategory(null);
		fragment.sendSelection();
	}	
}
