/*
 * Handles a tap on one language option in the filter list. It makes that option the only selected
 * view and stores its language in the fragment's selection before sending the selection.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.Iterator;
import java.util.List;

class LanguageItemClickListener implements View.OnClickListener {

	private final List itemViews;
	private final SelectItemView selectedView;
	
	LanguageItemClickListener(BackSelectItemFragment fragment, List views, SelectItemView itemView) {
		this.fragment = fragment;
		this.itemViews = views;
		this.selectedView = itemView;
	}

	final BackSelectItemFragment fragment;

	@Override
	public void onClick(View v) {
		// The clicked view must carry a LanguageDic as its tag, or the cast fails. The view marked
		// selected is the one given to the constructor, not necessarily v.
		LanguageDic language = (LanguageDic)v.getTag();
		Iterator iterator = itemViews.iterator();
		while(iterator.hasNext()) {
			((View)iterator.next()).setSelected(false);
		}
		selectedView.setSelected(true);
		fragment.selection.setObjLanguages(language);
		fragment.sendSelection();
	}

}
