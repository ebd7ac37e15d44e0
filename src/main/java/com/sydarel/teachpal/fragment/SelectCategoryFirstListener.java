/*
 * Handles a click on a first-level category on the selection page. It clears all highlights, then
 * either opens the category's children or, for a leaf, selects it and sends the selection.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.List;

class SelectCategoryFirstListener implements OnClickListener {
	final BackSelectItemFragment fragment;
	
	private final List items;
	private final Category category;
	private final SelectItemView selectedView;

	SelectCategoryFirstListener(BackSelectItemFragment fragment,
			List items, Category category,
			SelectItemView view) {
		this.fragment = fragment;
		this.items = items;
		this.category = category;
		this.selectedView = view;
	}

	@Override
	public void onClick(View v) {
		for (Object item : items) {
			View itemView = (View) item;
			itemView.setSelected(false);
		}

		// A category is a leaf when no entry in TeachPal.categoryList names it as parent channel;
		// a branch is opened without being highlighted or stored in the selection.
		boolean isLeaf = true;
		for (Category temp : TeachPal.categoryList) {
			if (temp.getParentChannelId() == category.getId()) {
				isLeaf = false;
				break;
			}
		}
		if (!isLeaf) {
			fragment.sendCategoryItem(category);
		} else {
			selectedView.setSelected(true);
			fragment.selection.setCategory(category);
			fragment.sendSelection();
		}
	}
}
