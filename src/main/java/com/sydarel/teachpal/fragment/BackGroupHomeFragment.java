/*
 * Shows the group menu, whose buttons route through the host activity. Search and new each open
 * their group fragment by action with true as the second argument, and back finishes this screen
 * with the transition.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;

/**
 * 群菜单
 * 
 */
public class BackGroupHomeFragment extends BaseBackFragment {
	private TextView searchButton, newButton, selectButton;

	/**
	 * 搜索群
	 */
	private void openGroupSearch() {
		// Both openers pass true to showFragment, while the group sub-screens pass false when they
		// return here.
		hostActivity.showFragment("com.sydarel.heypal.ACTION_GROUP_SEARCH", true);
	}

	/**
	 * 新建群
	 */
	private void openNewGroup() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_GROUP_NEW", true);
	}

	/**
	 * 自己的群列表
	 */
	private void showOwnGroups() {
	}

	// 返回按钮
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;
		case R.id.frag_group_home_search:
			openGroupSearch();
			break;
		case R.id.frag_group_home_new:
			openNewGroup();
			break;
		case R.id.frag_group_home_select:
			showOwnGroups();
			break;
		default:
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.group);
		setPushVisible(false);

		// Each button sends its clicks to onClick, which dispatches on the view id.
		searchButton = (TextView) view.findViewById(R.id.frag_group_home_search);
		newButton = (TextView) view.findViewById(R.id.frag_group_home_new);
		selectButton = (TextView) view.findViewById(R.id.frag_group_home_select);
		searchButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
	}
}
