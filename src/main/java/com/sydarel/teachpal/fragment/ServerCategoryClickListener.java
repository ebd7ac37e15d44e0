/*
 * Handles a category click while publishing a service. It highlights only the clicked view. If the
 * category has children it opens the next level; otherwise it stores the category's id on the
 * service and returns to the publish page.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.List;

class ServerCategoryClickListener implements OnClickListener {
	final BackPublishServerItemFragment fragment;

	private final List items;
	private final SelectItemView selectedView;
	private final Category category;

	ServerCategoryClickListener(BackPublishServerItemFragment fragment,
			List items, SelectItemView view, Category category) {
		this.fragment = fragment;
		this.items = items;
		selectedView = view;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		for (Object item : items) {
			View itemView = (View) item;
			itemView.setSelected(false);
		}
		selectedView.setSelected(true);

		// Any entry in TeachPal.categoryList with this category's id as parent channel makes it a
		// branch; unlike on the selection page, a branch stays highlighted here.
		boolean hasChild = false;
		for (Category temp : TeachPal.categoryList) {
			if (temp.getParentChannelId() == category.getId()) {
				hasChild = true;
				break;
			}
		}
		if (hasChild) {
			fragment.openCategoryItem(category);
		} else {
			fragment.service.setCategoriesId(category
					.getId());
			fragment.backToPublishServer();
		}
	}
}
