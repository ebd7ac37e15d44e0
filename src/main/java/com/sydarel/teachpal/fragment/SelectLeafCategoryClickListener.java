/*
 * Handles a click on a category below the first level. It highlights only the clicked view. It
 * then opens the category's children or, for a leaf, stores the category in the selection and
 * sends it.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.List;

class SelectLeafCategoryClickListener implements OnClickListener {
	final BackSelectItemFragment fragment;
	private final List items;
	private final SelectItemView selectedView;
	private final Category category;

	SelectLeafCategoryClickListener(BackSelectItemFragment fragment,
			List items, SelectItemView view, Category category) {
		this.fragment = fragment;
		this.items = items;
		this.selectedView = view;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		for (Object item : items) {
			View itemView = (View) item;
			itemView.setSelected(false);
		}
		selectedView.setSelected(true);

		boolean isLeaf = true;
		for (Category temp : TeachPal.categoryList) {
			// The second test skips the category itself when it names its own id as parent, so
			// that entry alone never makes it a branch.
			if (temp.getParentChannelId() == category.getId()
					&& temp.getId() != temp.getParentChannelId()) {
				isLeaf = false;
				break;
			}
		}
		if (!isLeaf) {
			fragment.sendCategoryItem(category);
		} else {
			fragment.selection.setCategory(category);
			fragment.sendSelection();
		}
	}

}
