/*
 * Relays the result of a chat image upload back to BackChatFragment. A finished upload is wrapped
 * as an "image" chat message and sent through the fragment, while onComplete only shows the
 * send-failure toast. Both paths close the shared static progress dialog as their last step.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.sydarel.teachpal.JsonUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.bean.UploadFileUser;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackChatUploadCallback implements UploadCallback {

	private final BackChatFragment fragment;

	BackChatUploadCallback(BackChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		Toast.makeText(fragment.getActivity(), R.string.toast_chat_send_fail,
				Toast.LENGTH_SHORT).show();
		ProgressDialog.dismissProgress();
	}

	@Override
	public void onUploaded(UploadFileUser fileUser) {
		String jsonString = JsonUtils.createMessage("image",
				fileUser.getChatImgDir());
		TeachPal.log("jsonString：" + jsonString);
		fragment.sendMessage(jsonString);
		ProgressDialog.dismissProgress();
	}

}
