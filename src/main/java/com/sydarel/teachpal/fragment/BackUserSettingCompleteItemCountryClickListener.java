/*
 * Handles a tap on one country row. The tapped view's tag must be a Country. Every listed row is
 * deselected, the row given at construction is selected, the country code is written to the global
 * current user, and the fragment goes back.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Country;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.Iterator;
import java.util.List;

class BackUserSettingCompleteItemCountryClickListener implements View.OnClickListener {

	final BackUserSettingCompleteItemFragment fragment;

	private final List countryViews;

	private final SelectItemView selectedView;

	BackUserSettingCompleteItemCountryClickListener(
			BackUserSettingCompleteItemFragment backUserSettingCompleteItemFragment,
			List countryViews, SelectItemView selectView) {
		this.fragment = backUserSettingCompleteItemFragment;
		this.countryViews = countryViews;
		this.selectedView = selectView;

	}

	@Override
	public void onClick(View view) {
		Country country = (Country) view.getTag();
		for (Iterator iterator = countryViews.iterator(); iterator.hasNext();) {
			View v = (View) iterator.next();
			v.setSelected(false);
		}
		// Deselecting all rows first leaves exactly one selected, provided selectedView is one of
		// countryViews.
		selectedView.setSelected(true);
		TeachPal.currentUser.setCountry(country.getCode());
		fragment.goBack();
	}

}
