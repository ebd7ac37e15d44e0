/*
 * Edits one field of the task passed in the arguments and hands the task back to the demand
 * screen. onViewCreated reads the task and the item title, then populateItems compares that title
 * with string resources to build the input: a plain edit box, a counted description box, or a list
 * of categories or video channels taken from TeachPal's maps. On the push button saveInput writes
 * the edit box text into the matching field, and after any click onClick calls backToDemand, which
 * reopens the demand screen with the task and the edit flag.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.Tasks;
import com.sydarel.teachpal.domain.VideoChannel;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.ArrayList;
import java.util.List;

public class BackPublishDemandItemFragment extends BaseBackFragment
		implements TextWatcher {

	/** default value */
	private final int maxTitleLength = 10;
	/**
	 * Caps the description box and is the base of its remaining-character counter.
	 */
	private final int maxDescLength = 100;

	/**
	 * Receives the inputs built by populateItems; selection rows are added to it directly.
	 */
	private LinearLayout container;
	private LayoutInflater inflater;
	/**
	 * Chooses both the input populateItems builds and the field saveInput writes, matched by
	 * equals against resource strings.
	 */
	private String title;

	/** edit texts and count view */
	private TextView countView;
	/**
	 * Stays null for the type, language, description image and guide items, so saveInput then
	 * changes nothing.
	 */
	private EditText editText;

	/** tasks being passed */
	Tasks task;

	// ----------------------------------------------------------------------
	//
	// life cycle or override methods
	//
	// ----------------------------------------------------------------------
	
	/** callback method */
	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);

		// show push button
		setPushVisible(true);
		setPushText(R.string.save);

		// get the task and the item title from the arguments
		Bundle args = getArguments();
		this.task = (Tasks) args
				.getSerializable("argsPublishDemandBean");
		// Without a title argument, this default string is both shown and used for matching.
		this.title = args.getString("argsPublishTitle", "设置");
		setTitleText(title);

		// initialize views
		container = (LinearLayout) contentView.findViewById(R.id.container);
		this.inflater = LayoutInflater.from(getActivity());

		// add the input views for this item
		populateItems();
	}
	
	/** callback method */
	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	/** callback method */
	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// Shows characters left, not characters typed: with 37 typed, 100 - 37 = 63 is shown. Only
		// the description box registers this watcher, so countView is set whenever this runs.
		countView.setText("" + (maxDescLength - s.length()));
	}

	/** callback method */
	@Override
	public void afterTextChanged(Editable s) {
	}

	// ----------------------------------------------------------------------
	//
	// Events handling
	//
	// ----------------------------------------------------------------------

	/** button click callback */
	@Override
	public void onClick(View view) {
		// Response to click
		switch (view.getId()) {
		// Only the push button saves; any other click still goes back to the demand screen,
		// leaving the task unchanged.
		case R.id.view_topbar_tv_push:
			saveInput();
			break;
		}
		backToDemand();
	}
	
	/** add the input views matching the item title */
	private void populateItems() {
		// Edit views are collected here and added after the branch chain; selection lists skip
		// this list.
		List<View> views = new ArrayList<View>();

		String title = getResources().getString(R.string.demand_desc_img);
		// The description image and guide titles build nothing, leaving the page without inputs.
		if (title.equals(this.title))
			;
		else if (getResources().getString(R.string.demand_title).equals(
				this.title)) {
			editText = (EditText) inflater.inflate(R.layout.view_edit_nomal,
					null);
			// Limits the title to maxTitleLength characters as they are typed.
			InputFilter[] filters = { new InputFilter.LengthFilter(
					maxTitleLength) };
			editText.setFilters(filters);
			views.add(editText);
		} else if (getResources().getString(R.string.demand_finish).equals(
				this.title)) {
			editText = (EditText) inflater.inflate(R.layout.view_edit_nomal,
					null);
			views.add(editText);
		} else if (getResources().getString(R.string.demand_price).equals(
				this.title)) {
			editText = (EditText) inflater.inflate(R.layout.view_edit_nomal,
					null);
			views.add(editText);
		} else if (getResources().getString(R.string.demand_desc).equals(
				this.title)) {
			View view = inflater.inflate(R.layout.view_edit_large, null);
			editText = (EditText) view
					.findViewById(R.id.view_edit_select_et_large);
			InputFilter[] filters = { new InputFilter.LengthFilter(
					maxDescLength) };
			editText.setFilters(filters);
			editText.addTextChangedListener(this);
			countView = (TextView) view
					.findViewById(R.id.view_edit_select_tv_count);
			countView.setText("" + maxDescLength);
			views.add(view);
		} else if (getResources().getString(R.string.demand_type).equals(
				this.title)) {
			// Returns before adding anything when the categories are not loaded yet, leaving an
			// empty page.
			if (TeachPal.categoryMap == null) {
				return;
			}
			for (int i = 0; i < TeachPal.categoryMap.size(); i++) {
				Category category = TeachPal.categoryMap.valueAt(i);
				SelectItemView itemView = new SelectItemView(getActivity());
				itemView.setText(category.getCategoryName());
				// The category id rides on the view as its tag.
				itemView.setTag(category.getId());
				itemView.setOnClickListener(new DemandCategoryClickListener(this));
				// Marks the task's current category so the list opens with it selected.
				if (task.getCategoriesId() == category.getId()) {
					itemView.setSelected(true);
				}
				container.addView(itemView);
			}
		} else if (getResources().getString(R.string.demand_language).equals(
				this.title)) {
			// Returns before adding anything when the channels are not loaded yet, leaving an
			// empty page.
			if (TeachPal.videoChannelMap == null) {
				return;
			}
			for (int i = 0; i < TeachPal.videoChannelMap.size(); i++) {
				VideoChannel channel = TeachPal.videoChannelMap.valueAt(i);
				SelectItemView itemView = new SelectItemView(getActivity());
				itemView.setText(channel.getName());
				itemView.setTag(channel.getId());
				itemView.setOnClickListener(new DemandVideoChannelClickListener(this));
				if (task.getVideoChannelId() == channel.getId()) {
					itemView.setSelected(true);
				}
				container.addView(itemView);
			}
		} else if (getResources().getString(R.string.demand_guide).equals(
				this.title))
			;

		// Nothing is added when no edit view was built.
		if (container != null && views.size() > 0) {
			for (View v : views) {
				container.addView(v);
			}
		}
	}

	/** save the input into the task */
	private void saveInput() {
		if (editText != null) {
			String content = editText.getText().toString();
			// An empty box keeps the task's previous value.
			if (TextUtils.isEmpty(content)) {
				return;
			}
			if (getResources().getString(R.string.demand_title).equals(title)) {
				task.setTitle(content);
			} else if (getResources().getString(R.string.demand_finish).equals(
					title)) {
				try {
					// Text that is not a whole number, such as "3d", leaves the old finish time in
					// place.
					int day = Integer.parseInt(content);
					task.setFinishTime(day);
				} catch (NumberFormatException e) {
					// Ignored
				}
			} else if (getResources().getString(R.string.demand_price).equals(
					title)) {
				try {
					// Text that is not a number leaves the old price in place; "12.5" becomes
					// 12.5.
					double price = Double.parseDouble(content);
					task.setPrice(price);
				} catch (NumberFormatException e) {
					// Ignored
				}
			} else if (getResources().getString(R.string.user_country).equals(
					title)) {
				// Writes to the current user rather than to the task.
				TeachPal.currentUser.setCountry(content);
			} else if (getResources().getString(R.string.demand_desc).equals(
					title)) {
				task.setIntro(content);
			}
		}
	}

	/** go back to the demand page with the task */
	final void backToDemand() {
		Bundle args = new Bundle();
		args.putSerializable("argsPublishDemandBean", task);
		// Carries the edit flag through so the demand screen reopens in the same mode.
		args.putBoolean("argsPublishEdit", getArguments().getBoolean("argsPublishEdit"));
		hostActivity.showFragment("com.sydarel.heypal.ACTION_PUBLISH_DEMAND", args,
				false);
	}
}
