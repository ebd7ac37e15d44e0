/*
 * Handles the upload whose result becomes the current user's image URL. onComplete shows the
 * upload-error toast and dismisses progress. onUploaded logs the returned temp path, stores it,
 * loads it into the fragment's userIcon through AvatarImageListener when it is non-empty, and
 * dismisses progress.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.UploadFileUser;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserSettingCompleteUploadListener implements UploadCallback {

	final BackUserSettingCompleteFragment fragment;

	BackUserSettingCompleteUploadListener(BackUserSettingCompleteFragment fragment) {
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
		TeachPal.log("getTempDir:" + user.getTempDir());
		// The path is stored even when it is empty; only the image request is skipped then, and
		// the decoded bitmap is limited to 100 by 100.
		TeachPal.currentUser.setImageUrl(user.getTempDir());
		if (!TextUtils.isEmpty(user.getTempDir())) {
			ImageLoader imageLoader = VolleyRequestManager.getInstance(fragment.getActivity())
					.getImageLoader();
			imageLoader.get("http://api.tutorapp.example/" + user.getTempDir(), new AvatarImageListener(
					user.getTempDir(), fragment.userIcon), 100, 100);
		}
		ProgressDialog.dismissProgress();
	}

}
