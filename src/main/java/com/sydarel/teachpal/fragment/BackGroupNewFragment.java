/*
 * Shows the new-group form. The top-bar back and the submit button both return to the group home
 * through the host activity with false as the second argument, while cancel finishes this fragment
 * with the transition.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;

/**
 * 新建群
 * 
 */
public class BackGroupNewFragment extends BaseBackFragment {
	private TextView cancelButton, submitButton;

	/**
	 * 返回群主页
	 */
	private void backToGroupHome() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_GROUP_HOME", false);
	}

	/**
	 * 提交新建群
	 */
	private void submitNewGroup() {
		// Submitting performs the same navigation as backToGroupHome.
		hostActivity.showFragment("com.sydarel.heypal.ACTION_GROUP_HOME", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			backToGroupHome();
			break;
		case R.id.frag_group_new_cancel:
			// 隐藏键盘
			finishWithTransition();
			break;
		case R.id.frag_group_new_submit:
			submitNewGroup();
			break;
		default:
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.group_new);
		setPushVisible(false);

		// 取消
		cancelButton = (TextView) view.findViewById(R.id.frag_group_new_cancel);
		// 提交
		submitButton = (TextView) view.findViewById(R.id.frag_group_new_submit);
		// Cancel and submit send their clicks to onClick, which dispatches on the view id.
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
}
