/*
 * Builds one list of tappable options for a single filter, chosen by its arguments. A parent
 * category yields its child categories; otherwise the title string picks top-level categories,
 * result count, sex, video channel or object language. Each option writes its value into the
 * shared HomeSelection and calls sendSelection, which returns to the filter screen with the
 * updated selection. Tapping a parent category instead drills down into another instance of this
 * fragment. Options come from static lists on TeachPal, so a list that is not loaded shows no
 * options. onViewCreated must read the arguments and find the container before populateItems runs.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.HomeSelection;
import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.domain.VideoChannel;
import com.sydarel.teachpal.fragment.base.BaseBack1Fragment;
import com.sydarel.teachpal.widget.SelectItemView;

import java.util.ArrayList;
import java.util.List;

public class BackSelectItemFragment extends BaseBack1Fragment {

	/**
	 * Vertical list that receives every option view, whether it is added directly or through the
	 * views list at the end of populateItems.
	 */
	private LinearLayout container;

	/**
	 * Package-visible so the click listener classes created with this fragment can read and change
	 * it.
	 */
	HomeSelection selection;

	/** 一级分类项 */
	Category channelCategory;
	/**
	 * Title from the arguments; outside the child-category case it is compared with localized
	 * resource strings, so it must equal one of them exactly for any options to appear.
	 */
	private String title;

	/**
	 * 填充显示界面
	 */
	private void populateItems() {
		// The count, sex, channel and language branches collect views here, and they are added at
		// the end. The category branches add straight to the container and return early.
		List<View> views = new ArrayList<View>();
		if (channelCategory != null) {
			// Without a loaded category list the screen moves to the service-type picker; views
			// stays empty, so nothing else is added here.
			if (TeachPal.categoryList == null) {
				sendServiceTypeItem();
			} else {
				ArrayList<Category> mCategories = new ArrayList<Category>();
				for (Category c : TeachPal.categoryList) {
					// Children are categories whose parent id equals the chosen category's id,
					// excluding the category itself, because top-level entries are their own
					// parent. Example: with channelCategory id 3, the entries (id 3, parent 3) and
					// (id 7, parent 3) yield only id 7.
					if (c.getParentChannelId() == channelCategory
							.getId()&&c.getId()!=channelCategory.getId()) {
						mCategories.add(c);
					}
				}
				// A category with no children also moves to the service-type picker and stops
				// building this list.
				if (mCategories.size() <= 0) {
					sendServiceTypeItem();
					return;
				}
				// Shared with every listener so that a tap can clear the highlight on all sibling
				// options.
				List<SelectItemView> selectItemViews = new ArrayList<SelectItemView>();
				SelectItemView all = new SelectItemView(getActivity());
				all.setText(R.string.select_view_all);
				// The "all" entry is created and added before the children, so it always sits at
				// the top.
				all.setOnClickListener(new SelectAllClickListener(this, selectItemViews, all));
				selectItemViews.add(all);
				container.addView(all);
				for (final Category c : mCategories) {
					final SelectItemView itemView = new SelectItemView(getActivity());
					itemView.setText(c.getCategoryName());
					itemView.setOnClickListener(new SelectLeafCategoryClickListener(this,
							selectItemViews, itemView, c));
					selectItemViews.add(itemView);
					container.addView(itemView);
				}
				return;
			}
		} else if (getResources().getString(R.string.select_view_type).equals(
				title)) {
			populateCategories();
		} else if (getResources()
				.getString(R.string.select_view_count).equals(title)) {
			setPushVisible(false);
			SelectItemView all = new SelectItemView(getActivity());
			all.setText(R.string.select_view_new_count);
			SelectItemView hottest = new SelectItemView(getActivity());
			hottest.setText(R.string.select_view_hot_count);
			// Only codes 2 and 0 preselect an option; any other count leaves both entries
			// unselected.
			int count = selection.getConut();
			if (count == 2) {
				hottest.setSelected(true);
				all.setSelected(false);
			} else if (count == 0) {
				all.setSelected(true);
				hottest.setSelected(false);
			}
			all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tap stores the code and returns at once through sendSelection; the
					// highlight is not updated because the screen is replaced.
					selection.setConut(0);
					sendSelection();
				}
			});
			hottest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selection.setConut(2);
					sendSelection();

				}
			});
			views.add(all);
			views.add(hottest);
		} else if (getResources().getString(R.string.select_view_sex).equals(
				title)) {
			setPushVisible(false);
			SelectItemView all = new SelectItemView(getActivity());
			all.setText(R.string.select_view_all);
			SelectItemView man = new SelectItemView(getActivity());
			man.setText(R.string.select_view_man);
			SelectItemView women = new SelectItemView(getActivity());
			women.setText(R.string.select_view_women);
			// Any code other than 1 or 2 is shown as "all", matching the default HomeSelection.
			int sex = selection.getSex();
			if (sex == 1) {
				man.setSelected(true);
				all.setSelected(false);
				women.setSelected(false);
			} else if (sex == 2) {
				women.setSelected(true);
				man.setSelected(false);
				all.setSelected(false);
			} else {
				man.setSelected(false);
				women.setSelected(false);
				all.setSelected(true);
			}
			man.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selection.setSex(1);
					sendSelection();
				}
			});
			women.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					selection.setSex(2);
					sendSelection();
				}
			});
			all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selection.setSex(0);
					sendSelection();
				}
			});
			views.add(all);
			views.add(man);
			views.add(women);
		} else if (getResources().getString(R.string.select_view_lang).equals(
				title)) {
			populateChannels(views);
		} else if (getResources()
				.getString(R.string.select_view_objlang).equals(title)) {
			// With no language list the method returns before the final add loop, so the screen
			// stays empty.
			if (TeachPal.languageDicList == null) {
				return;
			}
			List<SelectItemView> selectItemViews = new ArrayList<SelectItemView>();
			LanguageDic mLanguageDic = selection.getObjLanguages();
			SelectItemView all = new SelectItemView(getActivity());
			all.setText(R.string.select_view_all);
			// A null object language in the selection means no language filter, so "all" is
			// highlighted.
			if (mLanguageDic == null) {
				all.setSelected(true);
			}
			all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (SelectItemView s : selectItemViews) {
						s.setSelected(false);
					}
					((SelectItemView) v).setSelected(true);
					selection.setObjLanguages(null);
					sendSelection();
				}
			});
			selectItemViews.add(all);
			views.add(all);
			// The current choice is matched by id rather than by identity, so a selection that
			// came through a Bundle still highlights its entry.
			for (int i = 0; i < TeachPal.languageDicList.size(); i++) {
				final LanguageDic mDic = TeachPal.languageDicList.get(i);
				SelectItemView textView = new SelectItemView(getActivity());
				textView.setText(mDic.getLanguageName());
				if (mLanguageDic != null) {
					if (mLanguageDic.getId() == mDic.getId()) {
						textView.setSelected(true);
					}
				}
				// The LanguageDic is kept on the view tag so the click handler reads it back from
				// the clicked view.
				textView.setTag(mDic);
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (SelectItemView s : selectItemViews) {
							s.setSelected(false);
						}
						((SelectItemView) v).setSelected(true);
						selection
								.setObjLanguages((LanguageDic) ((SelectItemView) v)
										.getTag());
						sendSelection();
					}
				});
				selectItemViews.add(textView);
				views.add(textView);
			}
		}
		// For the category branches views is empty, so this loop adds nothing more.
		if (container != null) {
			if (views.size() > 0) {
				for (View v : views) {
					container.addView(v);
				}
			}
		}

	}

	/**
	 * add channel items view
	 * 
	 * @param views
	 */
	private void populateChannels(List<View> views) {
		// Options follow the index order of videoChannelMap through valueAt. A tap clears every
		// sibling highlight, marks the tapped item, stores its channel and returns to the filter
		// screen.
		if (TeachPal.videoChannelMap == null) {
			return;
		}
		VideoChannel mChannel = selection.getChannel();
		List<SelectItemView> selectItemViews = new ArrayList<SelectItemView>();
		for (int i = 0; i < TeachPal.videoChannelMap.size(); i++) {
			final SelectItemView itemView = new SelectItemView(getActivity());
			final VideoChannel channel = TeachPal.videoChannelMap.valueAt(i);
			itemView.setText(channel.getName());
			if (mChannel == channel) {
				itemView.setSelected(true);
				selection.setChannel(channel);
			}
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (SelectItemView s : selectItemViews) {
						s.setSelected(false);
					}
					itemView.setSelected(true);
					selection.setChannel(channel);
					sendSelection();
				}
			});
			selectItemViews.add(itemView);
			views.add(itemView);
		}
	}

	/**
	 * Lists only top-level categories, whose parent id equals their own id, after an "all" entry
	 * that clears the category. Items go straight into the container, so the container must
	 * already be set.
	 */
	private void populateCategories(){
		if (TeachPal.categoryMap == null) {
			return;
		}
		List<SelectItemView> selectItemViews = new ArrayList<SelectItemView>();
		SelectItemView all = new SelectItemView(getActivity());
		all.setText(R.string.select_view_all);// 不选择
		all.setOnClickListener(new ClearCategoryClickListener(this, selectItemViews, all));
		selectItemViews.add(all);
		container.addView(all);
		for (int i = 0; i < TeachPal.categoryMap.size(); i++) {
			Category category = TeachPal.categoryList.get(i);
			if (category.getParentChannelId() != category.getId()) {
				continue;
			}
			final SelectItemView itemView = new SelectItemView(getActivity());
			final Category c = category;
			itemView.setText(c.getCategoryName());
			itemView.setOnClickListener(new SelectCategoryFirstListener(this,
					selectItemViews, c, itemView));
			selectItemViews.add(itemView);
			container.addView(itemView);
		}
	}
	
	/**
	 * Returns to the filter screen with the updated selection; it is final and package-visible so
	 * the listener classes can call it.
	 */
	final void sendSelection() {
		Bundle args = new Bundle();
		args.putSerializable("argsHomeSelect", selection);
		activity.showFragment("com.sydarel.heypal.ACTION_HOME_SELECT", args, false);
	}

	/**
	 * Reopens this picker with a fixed service-type title and no category argument, so the new
	 * instance does not take the child-category branch.
	 */
	private void sendServiceTypeItem() {
		Bundle args = new Bundle();
		args.putSerializable("argsHomeSelect", selection);
		args.putString("argsPublishTitle", "服务类型");
		activity.showFragment("com.sydarel.heypal.ACTION_HOME_SELECT_ITEM", args, false);
	}

	/**
	 * Drills down by passing the category under "argsHomeChannel", so the new instance lists that
	 * category's children under its name as title.
	 */
	protected void sendCategoryItem(Category category) {
		Bundle args = new Bundle();
		args.putSerializable("argsHomeSelect", selection);
		args.putSerializable("argsHomeChannel", category);
		args.putString("argsPublishTitle",
				category.getCategoryName());
		activity.showFragment("com.sydarel.heypal.ACTION_HOME_SELECT_ITEM", args, true);
	}

	/**
	 * Opens another picker carrying the selection, the channel and the channel's name as the
	 * title.
	 */
	protected void sendChannelItem(VideoChannel channel) {
		Bundle args = new Bundle();
		args.putSerializable("argsHomeSelect", selection);
		args.putSerializable("argsHomeChannel", channel);
		args.putString("argsPublishTitle", channel.getName());
		activity.showFragment("com.sydarel.heypal.ACTION_HOME_SELECT_ITEM", args, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			// Back from a child-category list goes up to the service-type list; from any other
			// list it returns to the filter screen with the selection as it is.
			if (channelCategory == null) {
				sendSelection();
			} else {
				sendServiceTypeItem();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setPushVisible(false);
		Bundle bundle = getArguments();
		selection = (HomeSelection) bundle.getSerializable("argsHomeSelect");

		channelCategory = (Category) bundle
				.getSerializable("argsHomeChannel");

		title = bundle.getString("argsPublishTitle",
				"设置");
		setTitle(title);
		container = (LinearLayout) view.findViewById(R.id.container);
		// A missing selection is replaced by an empty one so that every branch can read and write
		// it.
		if (selection == null) {
			selection = new HomeSelection();
		}
		// Runs last because it needs selection, channelCategory, title and container to be set.
		populateItems();
	}

}
