/*
 * Shows the home filter's current choices and sends each tap to the right place. Each filter row
 * opens an item-picker fragment carrying the shared HomeSelection. The submit button starts a
 * separate activity that lists results for that selection. onViewCreated reads the selection from
 * the arguments, binds the rows and then calls fillViews, which turns the stored codes (count 2 or
 * other, sex 0/1/2) into label strings. Every screen opened from here gets the selection
 * serialized into its bundle under "argsHomeSelect".
 */
package com.sydarel.teachpal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.activity.Back1Activity;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.HomeSelection;
import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.fragment.base.BaseBack1Fragment;
import com.sydarel.teachpal.widget.ItemButton;

public class BackSelectFragment extends BaseBack1Fragment {

	/** 分类 */
	private ItemButton typeButton;// 分类
	/** 男女 */
	private ItemButton sexButton;// 男女
	/** 国家 */
	private ItemButton countryButton;// 国家
	private ItemButton langButton;
	private ItemButton objLangButton;// 教授|学习语种
	/** 展现数量 */
	private ItemButton countButton;
	/** 提交 */
	private TextView submitButton;// 提交

	/**
	 * Filter state taken from the "argsHomeSelect" argument; it stays null when the argument is
	 * absent, until fillViews creates a default one.
	 */
	private HomeSelection selection;

	/**
	 * 设置显示
	 */
	private void fillViews() {
		// With no incoming selection a fresh HomeSelection is created and every row keeps its
		// layout text; only a passed-in selection updates the labels.
		if (selection == null) {
			selection = new HomeSelection();
		} else {
			Category category = selection.getCategory();
			int sex = selection.getSex();
			String country = selection.getCountry();
			LanguageDic objLanguages = selection.getObjLanguages();

			int count = selection.getConut();
			if (category != null) {
				typeButton.setValue(category.getCategoryName());
			}
			// Count code 2 shows the "hot" label; every other value, including 0, shows the "new"
			// label.
			if (count == 2) {
				countButton.setValue(R.string.select_view_hot_count);
			} else {
				countButton.setValue(R.string.select_view_new_count);
			}
			// Sex codes are 0 for all, 1 for man and 2 for women; any other value leaves the row
			// text untouched.
			if (sex == 0) {
				sexButton.setValue(R.string.select_view_all);
			} else if (sex == 1) {
				sexButton.setValue(R.string.select_view_man);
			} else if (sex == 2) {
				sexButton.setValue(R.string.select_view_women);
			}
			if (!TextUtils.isEmpty(country)) {
				countryButton.setValue(country);
			}
			if (objLanguages != null) {
				objLangButton.setValue(objLanguages.getLanguageName());
			}
		}
	}

	/**
	 * Opens the picker inside the same activity; the row's key becomes the picker's title, which
	 * BackSelectItemFragment compares with the select_view_* strings to decide which options to
	 * list.
	 */
	private void sendItemSelect(ItemButton view) {
		Bundle args = new Bundle();
		args.putSerializable("argsHomeSelect", selection);
		args.putString("argsPublishTitle", view.getKey());
		activity.showFragment("com.sydarel.heypal.ACTION_HOME_SELECT_ITEM", args, true);
	}

	/**
	 * Starts Back1Activity with the show action so the result list opens as its own screen,
	 * carrying the current selection as an extra.
	 */
	private void openSelectShow() {
		Intent intent = new Intent(getActivity(), Back1Activity.class);
		intent.setAction("com.sydarel.heypal.ACTION_HOME_SELECT_SHOW");
		Bundle args = new Bundle();
		args.putSerializable("argsHomeSelect", selection);
		intent.putExtras(args);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.translate_left_in,
				R.anim.translate_right_out);
	}

	@Override
	public void onClick(View v) {
		// Back closes the activity with a reverse slide, and submit opens the result list. Any
		// other ItemButton opens its picker; clicks from other view types do nothing.
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.translate_right_in,
					R.anim.translate_left_out);
			break;
		case R.id.view_select_btn:
			openSelectShow();
			break;
		default:
			if (v instanceof ItemButton) {
				sendItemSelect((ItemButton) v);
			}
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.select_view_title);
		Bundle args = getArguments();
		// Arguments must be set before the view is created, because getArguments() is dereferenced
		// without a check.
		selection = (HomeSelection) args.getSerializable("argsHomeSelect");

		typeButton = (ItemButton) view.findViewById(R.id.frag_home_select_type);
		sexButton = (ItemButton) view.findViewById(R.id.frag_home_select_sex);
		langButton = (ItemButton) view.findViewById(R.id.frag_home_select_lang);
		objLangButton = (ItemButton) view
				.findViewById(R.id.frag_home_select_objlang);
		countButton = (ItemButton) view
				.findViewById(R.id.frag_home_select_count);
		submitButton = (TextView) view.findViewById(R.id.view_select_btn);

		typeButton.setOnClickListener(this);
		sexButton.setOnClickListener(this);
		langButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		objLangButton.setOnClickListener(this);
		countButton.setOnClickListener(this);
		// Runs only after every button is bound, since fillViews writes into them.
		fillViews();
	}

}
