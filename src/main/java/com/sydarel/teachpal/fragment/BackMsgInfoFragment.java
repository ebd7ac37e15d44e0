/*
 * Shows one message passed in the arguments, its time in an item button and its content as text,
 * with back returning to the message list.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.domain.Message;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.widget.ItemButton;

public class BackMsgInfoFragment extends BaseBackFragment {

	private Message message;

	private ItemButton timeButton;
	private TextView contentView;

	/**
	 * Navigates by action name, so the host must know the ACTION_MSG_ITEM fragment.
	 */
	private void backToMessageList() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_MSG_ITEM", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			backToMessageList();
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.msg_info);
		setPushVisible(false);
		Bundle args = getArguments();
		message = (Message) args.getSerializable("argsMessage");
		timeButton = (ItemButton) view.findViewById(R.id.frag_msg_info_time);
		contentView = (TextView) view.findViewById(R.id.frag_msg_info_content);
		// A missing "argsMessage" leaves both views with their layout defaults.
		if (message != null) {
			timeButton.setValue(message.getTime());
			contentView.setText(message.getContent());
		}
	}
}
