/*
 * Edits the current user's profile: fillViews copies values from TeachPal.currentUser and
 * TeachPal.userExtraInfo into item rows and images, tapping a row opens a per-field setting
 * fragment, and the top-bar push button submits everything as one update request. Tapping the
 * avatar or background area records which one was chosen in isThemeUpload and opens the image
 * picker; onImageSelected then uploads the picked file to the matching endpoint. The static
 * scrollPosition carries the scroll offset across the trip to a field screen so fillViews can
 * restore it.
 */
package com.sydarel.teachpal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils.BitmapType;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.FileUploadThread;
import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.ItemButton;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BackUserSettingCompleteFragment extends BaseBackFragment {

	private ItemButton nickItem;
	private ItemButton briefItem;
	private ItemButton countryItem;
	private ItemButton phoneItem;
	private ItemButton addressItem;
	private ItemButton languageItem;
	private ItemButton birthdayItem;

	private RelativeLayout userLayout;
	private RelativeLayout themeLayout;

	ImageView userIcon;
	ImageView themeImage;

	/**
	 * Read from the host activity's intent; true sets the push button text to next_state instead
	 * of save.
	 */
	boolean isAuthenticated;
	
	/**
	 * Static so it outlives this fragment instance while a field screen is shown; -1 or 0 means
	 * nothing to restore.
	 */
	static int scrollPosition = -1;
	
	ScrollView scrollView;

	/**
	 * Set by the avatar or background tap before the picker opens and read when the image comes
	 * back, to choose endpoint, callback and field name.
	 */
	private boolean isThemeUpload;

	/**
	 * One callback per upload kind, each built once with this fragment.
	 */
	private UploadCallback avatarCallback = new BackUserSettingCompleteUploadListener(this);
	private UploadCallback backgroundCallback = new BackUserSettingCompleteImageUploadListener(this);
	
	/**
	 * Posted by fillViews to apply the saved scroll offset after a delay.
	 */
	private Runnable scrollRestorer = new BackUserSettingCompleteScrollRunnable(this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_setting_complete);
		setPushVisible(true);

		// A missing extras bundle throws here and is caught, leaving isAuthenticated false.
		try {
			Intent intent = getActivity().getIntent();
			Bundle extras = intent.getExtras();
			isAuthenticated = extras.getBoolean("argsUserAuthentication", false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// 如果是从用户验证中跳转而来
		if (isAuthenticated) {
			setPushText(R.string.next_state);
		} else {
			setPushText(R.string.save);
		}

		scrollView = (ScrollView) view.findViewById(R.id.frag_user_setting_scroll);
		
		// 该item的进入详细的设置中
		nickItem = (ItemButton) view
				.findViewById(R.id.frag_user_setting_com_itembtn_nick);
		briefItem = (ItemButton) view
				.findViewById(R.id.frag_user_setting_com_itembtn_detail);
		countryItem = (ItemButton) view
				.findViewById(R.id.frag_user_setting_com_itembtn_country);
		phoneItem = (ItemButton) view
				.findViewById(R.id.frag_user_setting_com_itembtn_phone);
		addressItem = (ItemButton) view
				.findViewById(R.id.frag_user_setting_com_itembtn_addr);
		languageItem = (ItemButton) view
				.findViewById(R.id.frag_user_setting_com_itembtn_lang);
		birthdayItem = (ItemButton) view
				.findViewById(R.id.frag_user_setting_com_itembtn_birthday);

		userLayout = (RelativeLayout) view
				.findViewById(R.id.frag_user_setting_user);
		themeLayout = (RelativeLayout) view
				.findViewById(R.id.frag_user_setting_theme);

		userIcon = (ImageView) view
				.findViewById(R.id.frag_user_setting_user_icon);
		themeImage = (ImageView) view
				.findViewById(R.id.frag_user_setting_user_iv_theme);

		// 该item的进入详细的设置中
		nickItem.setOnClickListener(this);
		briefItem.setOnClickListener(this);
		countryItem.setOnClickListener(this);
		phoneItem.setOnClickListener(this);
		addressItem.setOnClickListener(this);
		languageItem.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		birthdayItem.setOnClickListener(this);
		themeLayout.setOnClickListener(this);

		TeachPal.loadCountries(hostActivity);
		TeachPal.loadLanguageDics(hostActivity);
		TeachPal.loadVideoChannels(hostActivity);

		// Runs after every row is found; a row keeps its layout default when the stored value is
		// empty.
		fillViews();
	}

	private void onPushClicked() {
		submitProfile();
	}

	private void openItem(String key) {
		// 记录当前滚动位置
		scrollPosition = scrollView.getScrollY();
		Bundle bundle = new Bundle();
		bundle.putString("argsUserSettingTitle", key);
		// The row's key becomes the title argument of the field screen.
		hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_SETTING_COMPLETE_ITEM", bundle, true);
	}

	private void fillViews() {

		// currentUser may be null, in which case only the extra info is filled.
		if (TeachPal.currentUser != null) {
			String phone = TeachPal.currentUser.getPhone();
			String nickname = TeachPal.currentUser.getNickname();
			String brief = TeachPal.currentUser.getBrief();
			String country = TeachPal.currentUser.getCountry();
			String language = TeachPal.currentUser.getLanguage();
			String birthday = TeachPal.currentUser.getBirthday();
			String headImg = TeachPal.currentUser.getImageUrl();

			if (!TextUtils.isEmpty(nickname)) {
				nickItem.setValue(nickname);
			}
			if (!TextUtils.isEmpty(brief)) {
				briefItem.setValue(brief);
			}
			if (!TextUtils.isEmpty(birthday)) {
				// Shows only the text before the first space of the stored birthday.
				birthdayItem
						.setValue(birthday.substring(0, birthday.indexOf(" ")));
			}
			if (!TextUtils.isEmpty(country)) {
				countryItem.setValue(country);
			}
			if (!TextUtils.isEmpty(phone)) {
				// Masks the middle: first three characters, ****, then everything from index 7,
				// e.g. 13812345678 shows as 138****5678; min() keeps short numbers in range, so
				// 12345 shows as 123****.
				phoneItem.setValue(phone.substring(0, Math.min(3, phone.length())) + "****"
						+ phone.substring(Math.min(7, phone.length())));
			}
			if (!TextUtils.isEmpty(language)) {
				languageItem.setValue(language);
			}
			if (!TextUtils.isEmpty(headImg)) {
				// Image paths are stored relative to the API host and prefixed here;
				// AvatarImageListener gets the path as well as the target view.
				VolleyRequestManager
						.getInstance(getActivity())
						.getImageLoader()
						.get("http://api.lessonhub.example/" + headImg,
								new AvatarImageListener(headImg,
										userIcon));
			}
		}

		if (TeachPal.userExtraInfo != null) {
			String address = TeachPal.userExtraInfo.getAddress();
			String background_image = TeachPal.userExtraInfo.getBackgroundImage();
			if (!TextUtils.isEmpty(address)) {
				addressItem.setValue(address);
			}
			if (!TextUtils.isEmpty(background_image)) {
				// default_space serves as both the placeholder and the error image.
				VolleyRequestManager
						.getInstance(getActivity())
						.getImageLoader()
						.get("http://api.lessonhub.example/" + background_image,
								ImageLoader.getImageListener(themeImage,
										R.drawable.default_space,
										R.drawable.default_space));
			}
		}
		// The 200 ms delay gives the scroll view time to lay out its content first; a value of 0
		// or -1 skips restoring.
		if (scrollPosition > 0) {
			// 延迟恢复上次的滚动位置
			new Handler().postDelayed(scrollRestorer, 200L);
		}
	}

	/**
	 * Requires nickname, avatar, birthday, country, phone and language on currentUser; if any is
	 * missing it only shows a toast and sends nothing.
	 */
	private void submitProfile() {
		// required
		if (TeachPal.currentUser == null
				|| TextUtils.isEmpty(TeachPal.currentUser.getNickname())
				|| TextUtils.isEmpty(TeachPal.currentUser.getImageUrl())
				|| TextUtils.isEmpty(TeachPal.currentUser.getBirthday())
				|| TextUtils.isEmpty(TeachPal.currentUser.getCountry())
				|| TextUtils.isEmpty(TeachPal.currentUser.getPhone())
				| TextUtils.isEmpty(TeachPal.currentUser.getLanguage())) {
			// 提示补全信息
			Toast.makeText(hostActivity, R.string.toast_input_no_all,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Each optional field is appended only when non-empty and is URL-encoded; id and sex are
		// always sent, and address comes from userExtraInfo.
		String url = null;
		try {
			url = "http://api.lessonhub.example/user/updateUserByUserId";
			// user
			if (TeachPal.currentUser != null) {
				url = url + "?id=" + TeachPal.currentUser.getId();
				if (!TextUtils.isEmpty(TeachPal.currentUser.getNickname())) {
					url = url
							+ "&nickname="
							+ URLEncoder.encode(
									TeachPal.currentUser.getNickname(), "UTF-8");
				}
				if (!TextUtils.isEmpty(TeachPal.currentUser.getBrief())) {
					url = url
							+ "&brief="
							+ URLEncoder.encode(TeachPal.currentUser.getBrief(),
									"UTF-8");
				}
				if (!TextUtils.isEmpty(TeachPal.currentUser.getCountry())) {
					url = url
							+ "&country="
							+ URLEncoder.encode(
									TeachPal.currentUser.getCountry(), "UTF-8");
				}
				if (!TextUtils.isEmpty(TeachPal.currentUser.getLanguage())) {
					url = url
							+ "&language="
							+ URLEncoder.encode(
									TeachPal.currentUser.getLanguage(), "UTF-8");
				}
				if (!TextUtils.isEmpty(TeachPal.currentUser.getPhone())) {
					url = url
							+ "&phone="
							+ URLEncoder.encode(TeachPal.currentUser.getPhone(),
									"UTF-8");
				}
				if (!TextUtils.isEmpty(TeachPal.currentUser.getBirthday())) {
					url = url
							+ "&birthday="
							+ URLEncoder.encode(
									TeachPal.currentUser.getBirthday(), "UTF-8");
				}
				url = url + "&sex=" + TeachPal.currentUser.getSex();
			}

			// 用户额外的信息
			if (TeachPal.userExtraInfo != null) {
				if (!TextUtils.isEmpty(TeachPal.userExtraInfo.getAddress())) {
					url = url
							+ "&address="
							+ URLEncoder.encode(
									TeachPal.userExtraInfo.getAddress(), "UTF-8");
				}
			}
		} catch (UnsupportedEncodingException e1) {
		}
		TeachPal.log("url:" + url);
		StringRequest request = new StringRequest(url,
				new BackUserSettingCompleteResponseListener(this),
				new BackUserSettingCompleteErrorListener(this));
		// Progress shows on the host activity before the request is queued; the response and error
		// listeners receive this fragment.
		ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
				.add(request);
	}

	@Override
	protected void onImageSelected(String imagePath) {
		// An empty path does nothing. The background goes to uploadBackgroundImage as backImage
		// and the avatar to uploadUserImage as image, both with the current user's id.
		if (!TextUtils.isEmpty(imagePath)) {
			String serverUrl;
			UploadCallback callback;
			String name;
			
			if (isThemeUpload) {
				serverUrl = "http://api.lessonhub.example/user/uploadBackgroundImage?userId="
						+ TeachPal.currentUser.getId();
				callback = backgroundCallback;
				name = "backImage";
			} else {
				serverUrl = "http://api.lessonhub.example/user/uploadUserImage?userId="
						+ TeachPal.currentUser.getId();
				callback = avatarCallback;
				name = "image";
			}
			// A Handler constructed here is bound to the calling thread's looper.
			FileUploadThread fileUpload = new FileUploadThread(
					serverUrl, imagePath,
					name, new Handler(),
					callback);
			fileUpload.start(); // 上传文件
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.frag_user_setting_user:
			// The flag and bitmap type are set before the picker opens, because the picked image
			// is handled later by onImageSelected.
			isThemeUpload = false;
			setBitmapType(BitmapType.Icon);
			// 打开图片选择器
			showSelectPopup();
			break;
		case R.id.frag_user_setting_theme:
			isThemeUpload = true;
			setBitmapType(BitmapType.Space);
			showSelectPopup();
			break;
		case R.id.view_topbar_tv_push:
			// 提交该用户信息
			onPushClicked();
			break;
		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;
		default:
			// Every other ItemButton opens its field screen by its key, so a new row needs only a
			// click listener and a key.
			if (v instanceof ItemButton) {
				openItem(((ItemButton)v).getKey());
			}
			break;
		}
	}

}
