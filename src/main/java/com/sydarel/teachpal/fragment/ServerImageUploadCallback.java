/*
 * Stores an uploaded page image on the service and shows it, dismissing the progress dialog on
 * success and on completion.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.bean.UploadFileUser;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class ServerImageUploadCallback implements UploadCallback {
	final BackPublishServerFragment fragment;
	
	ServerImageUploadCallback(BackPublishServerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onUploaded(UploadFileUser responseObj) {
		// The image url is replaced, not appended, so the service keeps only the latest upload.
		fragment.service.setImgUrl(responseObj.getTempDir());
		fragment.pageImageView.addImage(responseObj.getTempDir());
		ProgressDialog.dismissProgress();
	}

	@Override
	public void onComplete() {
		ProgressDialog.dismissProgress();
	}
}
