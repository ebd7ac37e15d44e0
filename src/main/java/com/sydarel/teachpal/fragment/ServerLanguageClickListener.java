/*
 * Handles a language click on the service item page. The clicked view's tag must be a LanguageDic,
 * whose id becomes the service's object language before returning to the publish page.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.List;

class ServerLanguageClickListener implements OnClickListener {
	final BackPublishServerItemFragment fragment;
	
	private final List items;
	private final SelectItemView selectedView;

	ServerLanguageClickListener(BackPublishServerItemFragment fragment, List items,
			SelectItemView selectedView) {
		this.fragment = fragment;
		this.items = items;
		this.selectedView = selectedView;
	}

	@Override
	public void onClick(View v) {
		LanguageDic language = (LanguageDic) v.getTag();
		for (Object item : items) {
			View itemView = (View) item;
			itemView.setSelected(false);
		}
		// Only the handler's own view stays highlighted once every list view is deselected.
		selectedView.setSelected(true);
		
		fragment.service.setObjectLanguage(language.getId());
		fragment.backToPublishServer();
	}
}
