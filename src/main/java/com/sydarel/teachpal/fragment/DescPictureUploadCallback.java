/*
 * Records each uploaded description picture on the demand and shows it, closing the progress
 * dialog on success and on completion.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;

import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.bean.UploadFileUser;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class DescPictureUploadCallback implements UploadCallback {
	final BackPublishDemandFragment fragment;

	DescPictureUploadCallback(BackPublishDemandFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onUploaded(UploadFileUser responseObj) {
		// Paths are kept as one ';'-joined string, so "p1" plus a new upload "p2" becomes "p1;p2";
		// an empty or null value starts with the path alone.
		String temp = fragment.task.getDescPicture();
		if (!TextUtils.isEmpty(temp)) {
			temp = temp + ";" + responseObj.getTempDir();
		} else {
			temp = responseObj.getTempDir();
		}
		fragment.task.setDescPicture(temp);
		fragment.descImageView.addImage(responseObj.getTempDir());
		ProgressDialog.dismissProgress();
	}

	@Override
	public void onComplete() {
		ProgressDialog.dismissProgress();
	}
}
