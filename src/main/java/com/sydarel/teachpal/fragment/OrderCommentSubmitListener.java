/*
 * Handles submission of the comment dialog for an order. It sends the comment and score through
 * BackOrderDetailFragment, then updates the order with the fragment's actionCode and closes the
 * dialog.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.TopicDialog;
import com.sydarel.teachpal.widget.dialog.TopicListener;

class OrderCommentSubmitListener implements TopicListener {

	final BackOrderDetailFragment fragment;

	OrderCommentSubmitListener(BackOrderDetailFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The score is truncated to an int before submitting, e.g. 4.5 becomes 4.
	 */
	@Override
	public void onSubmit(TopicDialog dialog, String content, float score) {

		// 提交
		BackOrderDetailFragment.submitServiceComment(fragment, (int)score, content);

		// actionCode is read when the user submits, after the comment is sent. The dialog closes
		// only after both calls.
		fragment.updateOrderStatus(fragment.actionCode);
		dialog.dismiss();
	}
}
