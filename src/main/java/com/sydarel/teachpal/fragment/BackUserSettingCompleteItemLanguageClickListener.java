/*
 * Toggles one language in a multi-select list: each tap flips languageView's selection and adds or
 * removes the tag's language name in the fragment's selectedLanguages, without leaving the screen.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.widget.SelectItemView;

class BackUserSettingCompleteItemLanguageClickListener implements View.OnClickListener {

	final BackUserSettingCompleteItemFragment fragment;

	private final SelectItemView languageView;
	
	BackUserSettingCompleteItemLanguageClickListener(
			BackUserSettingCompleteItemFragment backUserSettingCompleteItemFragment,
			SelectItemView languageView) {
		this.fragment = backUserSettingCompleteItemFragment;
		this.languageView = languageView;
	}

	@Override
	public void onClick(View view) {
		LanguageDic dic = (LanguageDic) view.getTag();
		// Adding or removing follows the new state, for example an unselected row becomes selected
		// and its name is added.
		languageView.setSelected(!languageView.isSelected());
		String name = dic.getLanguageName();
		if (languageView.isSelected()) {
			fragment.selectedLanguages.add(name);
		} else {
			fragment.selectedLanguages.remove(name);
		}
	}

}
