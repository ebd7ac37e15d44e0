/*
 * Handles the background image upload for the settings screen. onComplete shows the upload-error
 * toast and dismisses progress. onUploaded stores the returned temp path as the background image,
 * loads it into the fragment's themeImage when the path is non-empty, and then dismisses progress.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.UploadFileUser;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class BackUserSettingCompleteImageUploadListener implements UploadCallback {

	final BackUserSettingCompleteFragment fragment;

	BackUserSettingCompleteImageUploadListener(BackUserSettingCompleteFragment fragment) {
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
		// The path is stored even when it is empty or null; in that case only the image request is
		// skipped.
		TeachPal.userExtraInfo.setBackgroundImage(user.getTempDir());
		if (!TextUtils.isEmpty(user.getTempDir())) {
			ImageLoader imageLoader = VolleyRequestManager.getInstance(fragment.getActivity())
					.getImageLoader();
			// default_space is shown both while loading and on error, and the decoded bitmap is
			// limited to 100 by 100.
			imageLoader.get("http://api.tutorapp.example/" + user.getTempDir(),
					ImageLoader.getImageListener(fragment.themeImage,
							R.drawable.default_space, R.drawable.default_space), 100, 100);
		}
		ProgressDialog.dismissProgress();
	}

}
