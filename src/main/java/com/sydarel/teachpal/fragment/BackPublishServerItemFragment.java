/*
 * Item screen that edits one field of the shared `Services` object, chosen by the title passed in
 * the arguments. `populateItems` compares that title with string resources and builds the editor:
 * a numeric or text box, a 1–30 number picker, or a selectable list of root categories, child
 * categories, languages or video channels. Choosing a root category calls `openCategoryItem`,
 * which reopens this screen with a parent category so its children are listed. Save runs
 * `saveInput` and then `backToPublishServer`, which hands the object and edit flag back to the
 * form screen.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.domain.Services;
import com.sydarel.teachpal.domain.VideoChannel;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.ArrayList;
import java.util.List;

public class BackPublishServerItemFragment extends BaseBackFragment {

	Services service;
	private String itemTitle;
	private Category parentCategory;
	private EditText inputEdit;
	private boolean isEdit;
	private LayoutInflater inflater;
	
	private LinearLayout container;

	/**
	 * When a parent category was passed, it lists that parent's children and excludes the parent
	 * itself, which is its own parent. Example: with root 3, categories 14 and 15 with parent 3
	 * are shown, but 3 is not. With no children, it goes back to the root category list.
	 */
	private void populateItems() {
		List<View> views = new ArrayList<View>();
		if (parentCategory != null) {
			// The save button is hidden for lists, and this branch adds rows straight to the
			// container rather than to `views`.
			setPushVisible(false);
			if (TeachPal.categoryList == null) {
				backToPublishItem();
				return;
			}

			List<Category> categoryList = new ArrayList<Category>();
			for (Category category : TeachPal.categoryList) {
				if (category.getParentChannelId() == parentCategory.getId()) {
					if (category.getId() != parentCategory.getId()) {
						categoryList.add(category);
					}
				}
			}
			if (categoryList.size() > 0) {
				List<SelectItemView> viewList = new ArrayList<SelectItemView>();
				for (Category category : categoryList) {
					SelectItemView selectItemView = new SelectItemView(
							getActivity());
					selectItemView.setText(category.getCategoryName());
					selectItemView
							.setOnClickListener(new ServerCategoryClickListener(this,
									viewList, selectItemView, category));

					if (service.getCategoriesId() == category
							.getId()) {
						selectItemView.setSelected(true);
					}
					viewList.add(selectItemView);
					container.addView(selectItemView);
				}
			} else {
				backToPublishItem();
			}

		} else {
			// The three push labels get a numeric box; the third asks for a count, the others for
			// minutes, matching the unit `saveInput` appends.
			if (getResources().getString(R.string.server_item_push_time1)
					.equals(itemTitle)
					|| getResources().getString(R.string.server_item_push_time2)
							.equals(itemTitle)
					|| getResources().getString(R.string.server_item_push_time3)
							.equals(itemTitle)) {

				View view = inflater.inflate(R.layout.view_edit_nomal, null);
				inputEdit = (EditText) view
						.findViewById(R.id.view_edit_select_et_nomal);
				if (getResources().getString(R.string.server_item_push_time3)
						.equals(itemTitle)) {
					inputEdit.setHint(R.string.server_item_push_count);
					inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else {
					inputEdit.setHint(R.string.server_item_push_minute);
					inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
				views.add(view);

			} else if (getResources().getString(R.string.server_type).equals(
					itemTitle)) {
				showCategoryItems();
			} else if (getResources().getString(R.string.server_language)
					.equals(itemTitle)) {
				showVideoChannelItems();
			} else if (getResources().getString(R.string.server_finish).equals(
					itemTitle)) {
				// Finish time is picked from 1 to 30; `saveInput` reads it back because it is the
				// container's first child and no text box exists.
				NumberPicker picker = new NumberPicker(getActivity());
				picker.setMinValue(1);
				picker.setMaxValue(30);
				views.add(picker);
			} else if (getResources().getString(R.string.server_price).equals(
					itemTitle)) {

				View view = inflater.inflate(R.layout.view_edit_nomal, null);
				inputEdit = (EditText) view
						.findViewById(R.id.view_edit_select_et_nomal);
				inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				inputEdit.setHint(R.string.meiyuan);
				views.add(view);
			} else if (getResources().getString(R.string.server_objectlanguage)
					.equals(itemTitle)) {

				// With no language list loaded, nothing is added and the save button stays
				// visible.
				if (TeachPal.languageDicList == null) {
					return;
				}
				setPushVisible(false);

				// The list of rows is handed to every listener along with its own row; each row's
				// tag holds its `LanguageDic`.
				List<View> viewList = new ArrayList<View>();
				int languageId = service.getObjectLanguage();
				for (int i = 0; i < TeachPal.languageDicList.size(); i++) {
					LanguageDic languageDic = TeachPal.languageDicList.get(i);
					SelectItemView selectItemView = new SelectItemView(
							getActivity());
					selectItemView.setText(languageDic.getLanguageName());

					if (languageId == languageDic.getId()) {
						selectItemView.setSelected(true);
					}
					selectItemView.setTag(languageDic);
					selectItemView
							.setOnClickListener(new ServerLanguageClickListener(this,
									viewList, selectItemView));
					viewList.add(selectItemView);
					views.add(selectItemView);
				}
			}
		}
		// Rows collected in `views` are attached only here, after the branch that built them.
		if (container != null && views.size() > 0) {
			for (View view : views) {
				container.addView(view);
			}
		}
	}

	/**
	 * Walks the channel map by index with `valueAt`; each row's tag holds the channel id, and the
	 * stored channel id is marked selected.
	 */
	private void showVideoChannelItems() {
		if (TeachPal.videoChannelMap != null) {
			setPushVisible(false);
			for (int i = 0; i < TeachPal.videoChannelMap.size(); i++) {
				VideoChannel videoChannel = TeachPal.videoChannelMap.valueAt(i);
				SelectItemView selectItemView = new SelectItemView(
						getActivity());
				selectItemView.setText(videoChannel.getName());
				selectItemView.setTag(videoChannel.getId());

				selectItemView
						.setOnClickListener(new ServerVideoChannelClickListener(this));
				if (service.getVideoChannelId() == videoChannel
						.getId()) {
					selectItemView.setSelected(true);
				}
				container.addView(selectItemView);
			}
		}
	}

	/**
	 * Lists only root categories, meaning those whose parent id equals their own id, and marks the
	 * stored category as selected.
	 */
	private void showCategoryItems() {
		if (TeachPal.categoryMap != null) {
			setPushVisible(false);
			List<View> viewList = new ArrayList<View>();
			for (int i = 0; i < TeachPal.categoryList.size(); i++) {
				Category category = TeachPal.categoryList.get(i);
				if (category.getParentChannelId() == category.getId()) {
					SelectItemView selectItemView = new SelectItemView(
							getActivity());
					selectItemView.setText(category.getCategoryName());
					selectItemView
							.setOnClickListener(new ServerCategorySelectListener(this,
									viewList, selectItemView, category));
					if (service.getCategoriesId() == category
							.getId()) {
						selectItemView.setSelected(true);
					}

					viewList.add(selectItemView);
					container.addView(selectItemView);
				}
			}
		}
	}

	/**
	 * Values from the text box are stored only when non-empty. Push entries save the label as the
	 * key and the number plus a unit string as the value, for example "15" followed by the minute
	 * string. A price that `parseInt` rejects, such as "12.5", leaves the old price in place.
	 */
	private void saveInput() {
		if (inputEdit != null) {
			String value = inputEdit.getText().toString();

			if (!TextUtils.isEmpty(value)) {
				if (getResources().getString(R.string.server_finish).equals(
						itemTitle)) {
					try {
						int valueI = Integer.parseInt(value);
						service.setFinishTime(valueI);
					} catch (NumberFormatException nfe) {
					}
				} else if (getResources()
						.getString(R.string.server_item_push_time1).equals(
								itemTitle)
						|| getResources()
								.getString(R.string.server_item_push_time2)
								.equals(itemTitle)
						|| getResources()
								.getString(R.string.server_item_push_time3)
								.equals(itemTitle)) {
					service.setCustomKey(itemTitle);
					if (getResources().getString(R.string.server_item_push_time3)
							.equals(itemTitle)) {
						service.setCustomValue(value+getString(R.string.n18_word));
					} else {
						service.setCustomValue(value+getString(R.string.n18_minute));
					}
				} else if (getResources().getString(R.string.server_price)
						.equals(itemTitle)) {
					try {
						int valueI = Integer.parseInt(value);
						service.setPrice(valueI);
					} catch (NumberFormatException nfe) {
					}
				} 
				Utils.hideKeyboard(getActivity(), inputEdit);
			}
		} else {
			// With no text box, the only editor that saves is a number picker placed as the first
			// child.
			View view = container.getChildAt(0);
			if (view != null) {
				if (view instanceof NumberPicker) {
					int finish = ((NumberPicker) view).getValue();
					service.setFinishTime(finish);
				}
			}

		}
	}

	/**
	 * The form screen's `fillForm` redraws the form from the object handed back here.
	 */
	final void backToPublishServer() {
		final Bundle args = new Bundle();
		args.putSerializable("argsPublishServerService", service);
		args.putBoolean("argsPublishEdit", isEdit);
		hostActivity.showFragment("com.sydarel.heypal.ACTION_PUBLISH_SERVER", args, false);
	}

	/**
	 * Reopens this screen with the type title, which shows the root category list.
	 */
	private void backToPublishItem() {
		Bundle args = new Bundle();
		args.putString("argsPublishTitle", getString(R.string.server_type));
		args.putBoolean("argsPublishEdit", isEdit);
		args.putSerializable("argsPublishServerService", service);
		hostActivity.showFragment("com.sydarel.heypal.ACTION_PUBLISH_SERVER_ITEM", args, false);
	}

	/**
	 * The category goes under "argsHomeChannel", which `onViewCreated` reads back as
	 * `parentCategory`, so the new screen lists its children.
	 */
	protected void openCategoryItem(Category category) {
		Bundle args = new Bundle();
		args.putSerializable("argsHomeChannel", category);
		args.putString("argsPublishTitle", category.getCategoryName());
		args.putBoolean("argsPublishEdit", isEdit);
		args.putSerializable("argsPublishServerService", service);
		hostActivity.showFragment("com.sydarel.heypal.ACTION_PUBLISH_SERVER_ITEM", args, true);
	}

	@Override
	public void onClick(View v) {
		if (inputEdit != null) {
			Utils.hideKeyboard(hostActivity, inputEdit);
		}
		switch (v.getId()) {
		// Only the push button saves; back leaves without calling `saveInput`.
		case R.id.view_topbar_tv_push:
			saveInput();
			backToPublishServer();
			break;
		case R.id.view_topbar_iv_back:
			// From a child category list, back returns to the root list rather than to the form.
			if (parentCategory != null) {
				backToPublishItem();
			} else {
				backToPublishServer();
			}
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The save button is shown by default, and list editors hide it again in `populateItems`.
		setPushVisible(true);
		setPushText(R.string.save);
		
		final Bundle args = getArguments();
		service = (Services) args
				.getSerializable("argsPublishServerService");
		parentCategory = (Category) args
				.getSerializable("argsHomeChannel");
		isEdit = args.getBoolean("argsPublishEdit",false);
		// When no title is passed, a fixed default is used, which matches none of the resource
		// titles, so no editor is built.
		itemTitle = args.getString("argsPublishTitle", "设置");
		setTitleText(itemTitle);
		
		container = (LinearLayout) view.findViewById(R.id.container);
		inflater = LayoutInflater.from(getActivity());
		populateItems();
	}
}
