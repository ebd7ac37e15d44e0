/*
 * Stores the clicked view's tag as the demand's category id and returns to the demand page; the
 * tag must be an Integer.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class DemandCategoryClickListener implements OnClickListener {
	final BackPublishDemandItemFragment fragment;
	
	DemandCategoryClickListener(BackPublishDemandItemFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Integer categoryId = (Integer) v.getTag();
		fragment.task.setCategoriesId(categoryId);
		
		fragment.backToDemand();
	}
	
}
