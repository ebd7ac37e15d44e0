/*
 * Handles a category pick on the service item page by highlighting only the clicked view, clearing
 * the service's custom keys and values, and opening that category's item list.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.List;

class ServerCategorySelectListener implements OnClickListener {
	final BackPublishServerItemFragment fragment;
	
	private final List items;
	private final SelectItemView selectedView;
	private final Category category;

	ServerCategorySelectListener(BackPublishServerItemFragment fragment, List items,
			SelectItemView view, Category category) {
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
		
		// Both are cleared together, so the ';'-joined key and value lists stay the same length.
		fragment.service.setCustomKey(null);
		fragment.service.setCustomValue(null);
		fragment.openCategoryItem(category);
	}
}
