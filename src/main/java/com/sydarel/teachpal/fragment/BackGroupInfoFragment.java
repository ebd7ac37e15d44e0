/*
 * Shows the group details screen with its title set and the push control hidden; the only click it
 * handles is the top-bar back, which finishes with the transition.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;

/**
 * 群详情
 */
public class BackGroupInfoFragment extends BaseBackFragment {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;
		default:
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.group_info);
		setPushVisible(false);
	}
}
