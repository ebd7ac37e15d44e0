/*
 * Form screen for creating or editing one service listing, built around a single `Services` object
 * that arrives in the fragment arguments or is created empty. `onViewCreated` binds the views and
 * calls `fillForm` to show the object's fields. Taps on item rows go through `openServerItem` to
 * the per-field item screen, which edits the same object and comes back by showing this screen
 * again with it. `savedScrollY` restores the scroll position on that return. Image taps set
 * `isPageImage` and open the picker, so `onImageSelected` knows which upload to start. The push
 * button validates the object and sends it to the add or update endpoint.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.Utils.BitmapType;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.domain.Services;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.RequestSigner;
import com.sydarel.teachpal.http.FileUploadThread;
import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.ItemButton;
import com.sydarel.teachpal.widget.ItemImageView;
import com.sydarel.teachpal.widget.dialog.KeyValueDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.umeng.analytics.MobclickAgent;

public class BackPublishServerFragment extends BaseBackFragment {

	ScrollView scrollView;

	private EditText titleEdit;
	private EditText contentEdit;

	TextView titleCountView;
	TextView contentCountView;

	private ItemButton typeButton;
	private ItemButton languageButton;
	ItemButton guideButton;
	private ItemButton priceButton;
	private ItemButton finishButton;
	private ItemButton pushButton;

	ItemImageView pageImageView;
	ItemImageView descImageView;

	LinearLayout guideContainer;

	private CheckBox callCheck1;
	private CheckBox callCheck2;
	private CheckBox callCheck3;

	/**
	 * The listing being edited, and the state shared with the item screen; `fillForm` creates a
	 * fresh one when the arguments carry none.
	 */
	Services service;

	boolean isEdit;

	String titleCountFormat;
	String descCountFormat;
	/**
	 * Static so the value outlives this instance across the trip to the item screen; written in
	 * `openServerItem`, read in `fillForm`, where only values above zero trigger a scroll (-1
	 * means none saved).
	 */
	static int savedScrollY = -1;
	/**
	 * Chooses the upload target in `onImageSelected`: true for the page image, false for the
	 * introduction images.
	 */
	private boolean isPageImage;

	private TextWatcher titleWatcher = new TitleTextWatcher(this);

	private TextWatcher contentWatcher = new ContentTextWatcher(this);

	private UploadCallback intrImageCallback = new ServerIntroUploadCallback(
			this);

	private UploadCallback pageImageCallback = new ServerImageUploadCallback(
			this);

	private Runnable scrollRunnable = new ScrollToTopRunnable(this);

	/**
	 * Climbs parent links through `categoryMap` until it reaches a category whose parent id equals
	 * its own id, which marks a root. Example: id 12 with parent 3, and 3 with parent 3, returns
	 * category 3. Returns null as soon as a parent id is missing from the map.
	 */
	private Category findRootCategory(Category c) {
		if (c == null) {
			return null;
		}
		if (c.getParentChannelId() != c.getId()) {
			return findRootCategory(TeachPal.categoryMap.get(c
					.getParentChannelId()));
		}
		return c;
	}

	/**
	 * The title passed on is the row's key, which the item screen compares with string resources
	 * to pick its editor. The current scroll offset is kept so `fillForm` can restore it on
	 * return.
	 */
	private void openServerItem(String title) {
		savedScrollY = scrollView.getScrollY();
		Bundle args = new Bundle();
		args.putString("argsPublishTitle", title);
		args.putBoolean("argsPublishEdit", isEdit);
		args.putSerializable("argsPublishServerService", service);
		hostActivity.showFragment("com.sydarel.heypal.ACTION_PUBLISH_SERVER_ITEM", args,
				true);
	}

	/**
	 * The guide container is made visible before the dialog opens; the entered pair is handled by
	 * `ServerKeyValueCallback`.
	 */
	private void showGuideDialog() {
		guideContainer.setVisibility(View.VISIBLE);
		final KeyValueDialog dialog = new KeyValueDialog(getActivity(),
				"添加说明参数");
		dialog.setListener(new ServerKeyValueCallback(this));
		dialog.show();
	}

	/**
	 * The checks run in a fixed order: introduction length, then contact methods, then required
	 * fields, then the request. The introduction is read from `service`, which `onClick` has just
	 * updated from the content box if it was non-empty.
	 */
	private void publishService() {
		String desc = service.getIntroduction();
		// The introduction must be at least 200 characters, or only a short toast is shown and
		// nothing is sent.
		if (!TextUtils.isEmpty(desc) && desc.length() >= 200) {
			// selected contact methods joined as a ';'-separated mode string
			StringBuilder sb = null;
			if (callCheck1.isChecked()) {
				if (sb == null) {
					sb = new StringBuilder();
				}
				sb.append("1");
			}
			if (callCheck2.isChecked()) {
				if (sb == null) {
					sb = new StringBuilder();
				} else {
					sb.append(";");
				}
				sb.append("2");
			}
			if (callCheck3.isChecked()) {
				if (sb == null) {
					sb = new StringBuilder();
				} else {
					sb.append(";");
				}
				sb.append("3");
			}
			// A null builder means no box was ticked; the user is told, and the service mode is
			// left unchanged.
			if (sb == null) {
				Toast.makeText(getActivity(),
						R.string.toast_public_server_no_full_method,
						Toast.LENGTH_LONG).show();
			} else {
				service.setServiceMode(sb.toString());
				// -1 is the unset value throughout, so this rejects a negative user id, an unset
				// or negative category or finish time, and any price of zero or less.
				if (TeachPal.currentUser.getId() < 0
						|| TextUtils.isEmpty(service.getName())
						|| TextUtils.isEmpty(service.getIntroduction())
						|| service.getPrice() <= 0
						|| service.getCategoriesId() < 0
						|| service.getFinishTime() < 0) {
					Toast.makeText(getActivity(), R.string.toast_input_no_all,
							Toast.LENGTH_LONG).show();
					return;
				}
				String url;
				TeachPal.log("isEdit:" + isEdit);
				TeachPal.log("introductionPicture:"
						+ service.getIntroductionPicture());
				// In edit mode the listing's own id is copied into its topic id, because the
				// update endpoint is keyed by topic id. Both URLs end with the query text produced
				// by `RequestSigner.sign` from the user id and the service.
				if (isEdit) {
					service.setTopicId(service.getId());
					url = "http://api.publish.example/" + "services/updateServiceByTopicId"
							+ RequestSigner.sign(TeachPal.currentUser.getId(),
									service);
				} else {
					url = "http://api.publish.example/" + "services/addService"
							+ RequestSigner.sign(TeachPal.currentUser.getId(),
									service);
				}
				TeachPal.log("url:" + url);
				// With no method argument, Volley's `StringRequest` sends a GET; the two listeners
				// handle success and failure.
				StringRequest request = new StringRequest(url,
						new ServerSubmitListener(this),
						new ServerSubmitErrorListener(this));
				VolleyRequestManager.getInstance(getActivity())
						.getRequestQueue().add(request);
			}
		} else {
			Toast.makeText(hostActivity,
					R.string.toast_publish_service_desc_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void openPublishHome() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_PUBLISH_HOME", false);
	}

	/**
	 * Each widget is filled only when its field holds a real value rather than empty or -1. On
	 * return from the item screen, this redraws every change made there.
	 */
	private void fillForm() {
		if (service != null && service != null) {
			final String name = service.getName();
			final String introduction = service.getIntroduction();
			final double price = service.getPrice();
			
			final int categoriesId = service.getCategoriesId();
			final int finishTime = service.getFinishTime();
			final String imgUrl = service.getImgUrl();
			final int objectLanguage = service.getObjectLanguage();
			final String intrImgUrl = service.getIntrImgUrl();
			final String customKey = service.getCustomKey();
			final String customValue = service.getCustomValue();
			TeachPal.log("objectLanguage:"+objectLanguage);
			LanguageDic currentLangDic = null;
			// Linear search of the language list by id; with no match the language row keeps its
			// current value.
			for(LanguageDic dic : TeachPal.languageDicList){
				if(dic.getId() == objectLanguage){
					currentLangDic = dic;
					break;
				}
			}
			
			// The push row is shown only when the category's root id is 1, 2 or 3, and its label
			// comes from the matching resource. The item screen matches those same three labels to
			// build its input.
			if (categoriesId != -1) {
				final Category category = TeachPal.categoryMap
						.get(categoriesId);
				if (category != null) {
					Category rootChannel = findRootCategory(category);
					if (rootChannel != null) {
						switch (rootChannel.getId()) {
						case 1:
							pushButton.setVisibility(View.VISIBLE);
							pushButton
									.setKey(R.string.server_item_push_time1);
							break;
						case 2:
							pushButton.setVisibility(View.VISIBLE);
							pushButton
									.setKey(R.string.server_item_push_time2);
							break;
						case 3:
							pushButton.setVisibility(View.VISIBLE);
							pushButton
									.setKey(R.string.server_item_push_time3);
							break;
						default:
							pushButton.setVisibility(View.GONE);
							break;
						}
					}
				}
			} else {
				pushButton.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(name)) {
				titleEdit.setText(name);
			}
			if (!TextUtils.isEmpty(introduction)) {
				contentEdit.setText(introduction);
			}
			if(null!=currentLangDic && !TextUtils.isEmpty(currentLangDic.getLanguageName())){
				TeachPal.log("currentLangDic:"+currentLangDic.getLanguageName());
				languageButton.setValue(currentLangDic.getLanguageName());
			}
			if (price != -1) {
				// Example: a price of 25 is a double, so it shows as "$25.0".
				priceButton.setValue("$" + price);
			}
			if (finishTime != -1) {
				finishButton.setValue(finishTime + getString(R.string.n18_day));
			}
			if (categoriesId != -1 && TeachPal.categoryMap.get(categoriesId) != null) {
				final Category category = TeachPal.categoryMap
						.get(categoriesId);
				final StringBuilder sb = new StringBuilder();
				// A non-root category is shown as "Parent--Child". Only one level of parent is
				// prefixed. A category or parent no longer listed (closed since) is left out.
				if (category.getParentChannelId() != categoriesId) {
					Category rootCategory = TeachPal.categoryMap
							.get(category.getParentChannelId());
					if (rootCategory != null)
						sb.append(rootCategory.getCategoryName()).append("--");
				}
				sb.append(category.getCategoryName());
				typeButton.setValue(sb.toString());
			}
			if (!TextUtils.isEmpty(imgUrl)) {
				pageImageView.addImage(imgUrl);
			}

			// A saved custom key and value replace the label set above; the key is one of the
			// three push labels the item screen stored.
			if (!TextUtils.isEmpty(customKey) && !TextUtils.isEmpty(customValue)) {
				pushButton.setKey(customKey);
				pushButton.setValue(customValue);
			}
			String descImage = intrImgUrl;
			if (TextUtils.isEmpty(descImage)) {
				descImage = service.getIntrImgUrl();
			}
			if (!TextUtils.isEmpty(descImage)) {
				// Introduction image URLs are kept as one ';'-joined string and split back into
				// separate images here.
				descImageView.addImages(descImage.split(";"));
			}
			TeachPal.log("scrollY:"+savedScrollY);
			// The scroll is posted 200 ms later rather than run at once, so it runs after the form
			// has been refilled.
			if (savedScrollY > 0) {
				new Handler().postDelayed(scrollRunnable, 200);
			}
		} else {
			service = new Services();
			service.setUserId(TeachPal.currentUser.getId());
		}
	}

	protected void showCreateDoneDialog() {
		if (TeachPal.getUserLevel() == 3) {
		}

		final SimpleMessageDialog dialog = new SimpleMessageDialog(
				getActivity(), R.string.dialog_message_title_1,
				R.string.dialog_message_body_service_create_done, false);
		dialog.setListener(new ServerDialogCallback(this));
		dialog.show();
	}

	@Override
	protected void onImageSelected(String imagePath) {
		// An empty path means picking failed; the toast and the dismissed progress dialog end the
		// flow without an upload.
		if (TextUtils.isEmpty(imagePath)) {
			Toast.makeText(getActivity(), R.string.toast_image_error,
					Toast.LENGTH_SHORT).show();
			ProgressDialog.dismissProgress();
			return;
		}
		String des;
		String type;
		UploadCallback callback;
		if (isPageImage) {
			if (pageImageView == null) {
				return;
			}
			// Page images go up as field "image" with type 1, introduction images as "intrImage"
			// with type 2, each with its own callback.
			des = "image";
			type = "1";
			callback = pageImageCallback;
		} else {
			des = "intrImage";
			type = "2";
			callback = intrImageCallback;
		}
		String base = "http://api.publish.example/services/updateServiceImgs";
		String url = base + "?type=" + type;
		// The upload runs on its own thread; the `Handler` made here is tied to the calling
		// thread, so the callback can be delivered back to it.
		new FileUploadThread(url, imagePath, des, new Handler(), callback)
				.start();
	}

	@Override
	public void onClick(View v) {

		// The typed title and content are copied into `service` before any action, so both
		// publishing and a trip to an item screen carry the latest text. Empty text never clears a
		// saved value.
		final String title = titleEdit.getText().toString().trim();
		final String content = contentEdit.getText().toString().trim();

		if (!TextUtils.isEmpty(title)) {
			service.setName(title);
		}
		if (!TextUtils.isEmpty(content)) {
			service.setIntroduction(content);
		}
		switch (v.getId()) {
		case R.id.frag_publish_server_ib_guide:
			showGuideDialog();
			break;
		case R.id.frag_publish_server_v_page_image:
			// Must be set before the popup opens, because the chosen image only arrives later in
			// onImageSelected.
			isPageImage = true;
			setBitmapType(BitmapType.Page);
			showSelectPopup();
			break;
		case R.id.frag_publish_server_v_desc_image:
			isPageImage = false;
			setBitmapType(BitmapType.None);
			showSelectPopup();
			break;
		case R.id.view_topbar_tv_push:
			if (titleEdit != null) {
				Utils.hideKeyboard(hostActivity, titleEdit);
			}
			if (contentEdit != null) {
				Utils.hideKeyboard(hostActivity, contentEdit);
			}
			publishService();
			break;
		case R.id.view_topbar_iv_back:
			if (titleEdit != null) {
				Utils.hideKeyboard(hostActivity, titleEdit);
			}
			if (contentEdit != null) {
				Utils.hideKeyboard(hostActivity, contentEdit);
			}
			// An edited listing closes this screen, while a new one goes to the publish home
			// screen.
			if (isEdit) {
				finishWithTransition();
			} else {
				openPublishHome();
			}
			break;
		default:
			// Every other `ItemButton` (type, language, finish, price, push) opens the item screen
			// keyed by its label. The guide button never reaches this branch because its id has
			// its own case.
			if (v instanceof ItemButton) {
				openServerItem(((ItemButton) v).getKey());
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PublishServerScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PublishServerScreen");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleCountFormat = getString(R.string.publish_server_title_count);
		descCountFormat = getString(R.string.publish_server_desc_count);
		setPushVisible(true);
		// The arguments bundle must be present; a missing one fails with a null pointer here.
		final Bundle args = getArguments();
		service = (Services) args
				.getSerializable("argsPublishServerService");
		isEdit = args.getBoolean("argsPublishEdit", false);
		if (isEdit) {
			setTitleRes(R.string.edit_server);
			setPushText(R.string.done);
		} else {
			setTitleRes(R.string.publish_server);
			setPushText(R.string.done);
		}
		scrollView = (ScrollView) view
				.findViewById(R.id.frag_publish_server_scroll);

		titleEdit = (EditText) view
				.findViewById(R.id.frag_publish_server_et_title);
		contentEdit = (EditText) view
				.findViewById(R.id.frag_publish_server_et_content);
		titleCountView = (TextView) view
				.findViewById(R.id.frag_publish_server_tv_title);
		contentCountView = (TextView) view
				.findViewById(R.id.frag_publish_server_tv_content);
		typeButton = (ItemButton) view
				.findViewById(R.id.frag_publish_server_ib_type);
		languageButton = (ItemButton) view
				.findViewById(R.id.frag_publish_server_ib_objectlang);
		guideButton = (ItemButton) view
				.findViewById(R.id.frag_publish_server_ib_guide);
		finishButton = (ItemButton) view
				.findViewById(R.id.frag_publish_server_ib_finish);
		priceButton = (ItemButton) view
				.findViewById(R.id.frag_publish_server_ib_prive);
		pushButton = (ItemButton) view
				.findViewById(R.id.frag_publish_server_ib_push);
		pageImageView = (ItemImageView) view
				.findViewById(R.id.frag_publish_server_v_page_image);
		descImageView = (ItemImageView) view
				.findViewById(R.id.frag_publish_server_v_desc_image);
		guideContainer = (LinearLayout) view
				.findViewById(R.id.frag_publish_server_ib_guide_container);

		callCheck1 = (CheckBox) view
				.findViewById(R.id.frag_publish_server_cb_call_1);
		callCheck2 = (CheckBox) view
				.findViewById(R.id.frag_publish_server_cb_call_2);
		callCheck3 = (CheckBox) view
				.findViewById(R.id.frag_publish_server_cb_call_3);

		typeButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		priceButton.setOnClickListener(this);
		pageImageView.setOnClickListener(this);
		descImageView.setOnClickListener(this);
		languageButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		priceButton.setValueColor(getResources().getColor(R.color.price_color));
		// The watchers are attached before `fillForm`, so the `setText` calls there also run them.
		titleEdit.addTextChangedListener(titleWatcher);
		contentEdit.addTextChangedListener(contentWatcher);
		fillForm();
	}

}
