/*
 * Appends each uploaded introduction picture to the service and shows it, closing the progress
 * dialog on success and on completion.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;

import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.bean.UploadFileUser;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class ServerIntroUploadCallback implements UploadCallback {
	final BackPublishServerFragment fragment;
	
	ServerIntroUploadCallback(BackPublishServerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onUploaded(UploadFileUser responseObj) {
		String temp = fragment.service.getIntroductionPicture();
		if (!TextUtils.isEmpty(temp)) {
			temp = temp + ";" + responseObj.getTempDir();
		} else {
			temp = responseObj.getTempDir();
		}
		// The same ';'-joined string goes to both fields, so "a" plus an upload "b" gives "a;b" in
		// each.
		fragment.service.setIntrImgUrl(temp);
		fragment.service.setIntroductionPicture(temp);
		fragment.descImageView.addImage(responseObj.getTempDir());
		
		ProgressDialog.dismissProgress();
	}

	@Override
	public void onComplete() {
		ProgressDialog.dismissProgress();
	}
}
