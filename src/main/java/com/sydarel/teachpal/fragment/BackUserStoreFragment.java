/*
 * Shows the user's identity and bank details from TeachPal.userExtraInfo, and the sex from
 * TeachPal.currentUser, as ItemButton rows. It also loads the stored ID picture into an image
 * view. Tapping a row opens the item edit page keyed by that row. Tapping the picture opens the
 * base class's picker, and a chosen path is uploaded on a FileUploadThread. The push button sends
 * every value in one GET request, with this fragment handed to the response and error listeners.
 * refreshView and finishStore are package-visible and are not called from inside the class except
 * for the first refreshView.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils.BitmapType;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.FileUploadThread;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.ItemButton;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Identity for the store: ID number and name, bank card, deposit, sex and the ID picture, submitted
 * for review.
 */
public class BackUserStoreFragment extends BaseBackFragment {
	/**
	 * Rows that get this fragment as click listener; none of them has its own case in onClick, so
	 * a click falls to the default branch and opens the edit page for that row's key.
	 */
	private static final int[] ITEM_IDS = { R.id.frag_user_setting_store_idcardno,
			R.id.frag_user_setting_store_idcardname, R.id.frag_user_setting_store_bankcardno,
			R.id.frag_user_setting_store_security, R.id.frag_user_setting_store_sex };
	/**
	 * Kept so item() can look rows up later; item() only works after onViewCreated has set it.
	 */
	private View rootView;
	private ImageView idCardImage;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_store);
		setPushVisible(true);
		setPushText(R.string.store_submit);
		setPushIconVisible(false);
		rootView = view;
		for (int id : ITEM_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		idCardImage = (ImageView) view.findViewById(R.id.frag_user_setting_store_idcard);
		idCardImage.setOnClickListener(this);
		refreshView();
	}

	private ItemButton item(int id) {
		return (ItemButton) rootView.findViewById(id);
	}

	/**
	 * Sex 1 shows the man text and 2 the woman text; any other value leaves the row unchanged. An
	 * empty picture path starts no load.
	 */
	final void refreshView() {
		item(R.id.frag_user_setting_store_idcardno).setValue(TeachPal.userExtraInfo.getIdCardNo());
		item(R.id.frag_user_setting_store_idcardname).setValue(TeachPal.userExtraInfo.getFullName());
		item(R.id.frag_user_setting_store_bankcardno).setValue(TeachPal.userExtraInfo.getBankCardNo());
		item(R.id.frag_user_setting_store_security).setValue(TeachPal.userExtraInfo.getBalance());
		int sex = TeachPal.currentUser.getSex();
		if (sex == 1) {
			item(R.id.frag_user_setting_store_sex).setValue(R.string.select_view_man);
		} else if (sex == 2) {
			item(R.id.frag_user_setting_store_sex).setValue(R.string.select_view_women);
		}
		String picture = TeachPal.userExtraInfo.getIdCardPicture();
		if (!TextUtils.isEmpty(picture)) {
			// Both resource ids are 0, so the Volley listener sets neither a placeholder nor an
			// error image.
			VolleyRequestManager.getInstance(hostActivity).getImageLoader().get(
					"http://api.lessonhub.example/" + picture,
					ImageLoader.getImageListener(idCardImage, 0, 0));
		}
	}

	/**
	 * Null becomes the empty string, so a missing value is sent as an empty parameter rather than
	 * as the word null.
	 */
	private String encode(String text) throws UnsupportedEncodingException {
		return URLEncoder.encode(text == null ? "" : text, "UTF-8");
	}

	private void submitStore() {
		String url = "http://api.lessonhub.example/user/updateUserByUserId?id="
				+ TeachPal.currentUser.getId() + "&sex=" + TeachPal.currentUser.getSex();
		// If encoding throws, the += is never applied, and the URL keeps only the id and sex
		// parameters.
		try {
			url += "&idCardNo=" + encode(TeachPal.userExtraInfo.getIdCardNo()) + "&fullName="
					+ encode(TeachPal.userExtraInfo.getFullName()) + "&bankCardNo="
					+ encode(TeachPal.userExtraInfo.getBankCardNo()) + "&idCardPicture="
					+ encode(TeachPal.userExtraInfo.getIdCardPicture());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TeachPal.log("url:" + url);
		StringRequest request = new StringRequest(url, new BackUserStoreResponseListener(this),
				new BackUserStoreErrorListener(this));
		// The progress dialog is shown before the request is queued, so it is already up when any
		// answer arrives.
		ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);
		VolleyRequestManager.getInstance(hostActivity).addToRequestQueue(request);
	}

	final void finishStore() {
		ProgressDialog.dismissProgress();
		finishWithTransition();
	}

	@Override
	protected void onImageSelected(String path) {
		// An empty path is ignored. The Handler is created on the calling thread, so it belongs to
		// that thread's looper.
		if (!TextUtils.isEmpty(path)) {
			new FileUploadThread("http://api.lessonhub.example/user/uploadIdCardImage?userId="
					+ TeachPal.currentUser.getId(), path, "idCardImage", new Handler(),
					new BackUserStoreUploadListener(this)).start();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frag_user_setting_store_idcard:
			// The bitmap type is reset to None before the picker popup opens.
			setBitmapType(BitmapType.None);
			showSelectPopup();
			break;
		case R.id.view_topbar_tv_push:
			submitStore();
			break;
		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;
		default:
			if (view instanceof ItemButton) {
				Bundle bundle = new Bundle();
				bundle.putString("argsUserSettingTitle", ((ItemButton) view).getKey());
				hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_SETTING_COMPLETE_ITEM",
						bundle, true);
			}
			break;
		}
	}
}
