/*
 * Handles a tap on the all-languages option. It deselects every item view in the list, selects the
 * all view, clears the selection's language filter to null, and sends the selection through the
 * fragment.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.widget.SelectItemView;

import java.util.Iterator;
import java.util.List;

class LanguageAllClickListener implements View.OnClickListener {

	private final List itemViews;
	private final SelectItemView selectedView;
	
	LanguageAllClickListener(BackSelectItemFragment fragment, List views, SelectItemView allView) {
		this.fragment = fragment;
		this.itemViews = views;
		this.selectedView = allView;
	}

	final BackSelectItemFragment fragment;

	@Override
	public void onClick(View v) {
		Iterator iterator = itemViews.iterator();
		while(iterator.hasNext()) {
			((View)iterator.next()).setSelected(false);
		}
		selectedView.setSelected(true);
		fragment.selection.setObjLanguages(null);
		fragment.sendSelection();		
	}
	
}
