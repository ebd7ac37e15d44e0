/*
 * Handles the IdCardPicture upload for the store screen. onComplete shows the upload-error toast
 * and dismisses progress. onUploaded saves the returned temp path into the extra info, refreshes
 * the fragment's view and then dismisses progress.
 */
package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.bean.UploadFileUser;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserStoreUploadListener implements UploadCallback {

	final BackUserStoreFragment fragment;

	BackUserStoreUploadListener(BackUserStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		Toast.makeText(fragment.getActivity(), R.string.toast_updateload_error,
				Toast.LENGTH_SHORT).show();
		ProgressDialog.dismissProgress();
	}

	@Override
	public void onUploaded(UploadFileUser user) {
		// The path is saved before refreshView, so the redraw can read the new value.
		TeachPal.userExtraInfo.setIdCardPicture(user.getTempDir());
		fragment.refreshView();
		ProgressDialog.dismissProgress();
	}

}
