/*
 * Shows the group search screen. Its top-bar back does not finish the fragment but asks the host
 * activity to show the group home with false as the second argument.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;

/**
 * 搜索群
 */
public class BackGroupSearchFragment extends BaseBackFragment {

	/**
	 * 返回群主页
	 */
	private void backToGroupHome() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_GROUP_HOME", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			backToGroupHome();
			break;
		default:
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.group_search);
		setPushVisible(false);
	}
}
