/*
 * Base class for back-navigable screens that builds each screen from a single action string and
 * handles picking a photo for it. createByAction maps the action to a concrete subclass and stores
 * it under the "action" argument key, and onCreateView reads that key back to choose the layout,
 * so the factory (or an equal setArguments call) must run before the view is created.
 * onViewCreated then binds the shared top bar, and the setPush helpers depend on those bindings.
 * Image capture and gallery picks leave through startActivityForResult with codes 100 and 110,
 * come back through onActivityResult, are downsampled, optionally transformed, saved to a file,
 * and the file path is handed to the onImageSelected hook.
 */
package com.sydarel.teachpal.fragment.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarel.teachpal.ActivityUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.Utils.BitmapType;
import com.sydarel.teachpal.activity.base.BaseFragmentActivity;
import com.sydarel.teachpal.fragment.BackChatFragment;
import com.sydarel.teachpal.fragment.BackContractUserFragment;
import com.sydarel.teachpal.fragment.BackGroupHomeFragment;
import com.sydarel.teachpal.fragment.BackGroupInfoFragment;
import com.sydarel.teachpal.fragment.BackGroupNewFragment;
import com.sydarel.teachpal.fragment.BackGroupSearchFragment;
import com.sydarel.teachpal.fragment.BackInfoDemandFragment;
import com.sydarel.teachpal.fragment.BackInfoServerFragment;
import com.sydarel.teachpal.fragment.BackMsgInfoFragment;
import com.sydarel.teachpal.fragment.BackMsgItemFragment;
import com.sydarel.teachpal.fragment.BackOrderDetailFragment;
import com.sydarel.teachpal.fragment.BackOrderDetailServiceFragment;
import com.sydarel.teachpal.fragment.BackOrderInfoBuyFragment;
import com.sydarel.teachpal.fragment.BackOrderInfoFragment;
import com.sydarel.teachpal.fragment.BackOrderItemFragment;
import com.sydarel.teachpal.fragment.BackPublishDemandFragment;
import com.sydarel.teachpal.fragment.BackPublishDemandItemFragment;
import com.sydarel.teachpal.fragment.BackPublishHomeFragment;
import com.sydarel.teachpal.fragment.BackPublishServerFragment;
import com.sydarel.teachpal.fragment.BackPublishServerItemFragment;
import com.sydarel.teachpal.fragment.BackTenderDetailFragment;
import com.sydarel.teachpal.fragment.BackUserAccountFragment;
import com.sydarel.teachpal.fragment.BackUserAccountPwdFragment;
import com.sydarel.teachpal.fragment.BackUserCollectFragment;
import com.sydarel.teachpal.fragment.BackUserDemandFragment;
import com.sydarel.teachpal.fragment.BackUserHomeFragment;
import com.sydarel.teachpal.fragment.BackUserLoginFragment;
import com.sydarel.teachpal.fragment.BackUserOrderFragment;
import com.sydarel.teachpal.fragment.BackUserRegisterFragment;
import com.sydarel.teachpal.fragment.BackUserServiceFragment;
import com.sydarel.teachpal.fragment.BackUserSettingCompleteFragment;
import com.sydarel.teachpal.fragment.BackUserSettingCompleteItemFragment;
import com.sydarel.teachpal.fragment.BackUserStoreCardBundFragment;
import com.sydarel.teachpal.fragment.BackUserStoreCardFragment;
import com.sydarel.teachpal.fragment.BackUserStoreCardItemFragment;
import com.sydarel.teachpal.fragment.BackUserStoreFragment;
import com.sydarel.teachpal.fragment.BackUserWalletFragment;
import com.sydarel.teachpal.fragment.BackUserWalletGetCashFragment;
import com.sydarel.teachpal.fragment.BackUserWalletInfoFragment;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Subclasses must implement onClick, because this class declares View.OnClickListener without
 * defining it; the back button and both push views are routed to it from onViewCreated.
 */
public abstract class BaseBackFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set in onCreate only when the host activity is a BaseFragmentActivity.
	 */
	public BaseFragmentActivity hostActivity;
	protected ImageView backButton;
	protected TextView titleView;
	protected TextView pushTextView;
	public ImageView pushIconView;
	/**
	 * currentAlpha starts at 1F (fully opaque) and tracks the last alpha computed for the window;
	 * targetAlpha is where a fade stops.
	 */
	private float currentAlpha = 1F, targetAlpha;
	/**
	 * Set by startFade to one tenth of the distance to the target, so a fade takes about ten
	 * ticks.
	 */
	private float alphaStep;
	/**
	 * Bound to the main looper, so its delayed messages run on the UI thread, which is where the
	 * window attributes must be changed.
	 */
	protected Handler animHandler = new BaseBackFragmentHandler(this,
			Looper.getMainLooper());
	/**
	 * Set for every result that reaches onActivityResult, whatever its request code.
	 */
	protected boolean hasActivityResult = false;
	/**
	 * None means picked or captured images are saved without running Utils.applyBitmapType.
	 */
	private BitmapType bitmapType = BitmapType.None;

	/**
	 * Returns the memory a bitmap occupies, using the most precise call the running API level
	 * offers; before HONEYCOMB_MR1 it falls back to bytes per row times height.
	 */
	@SuppressLint("NewApi")
	private int getBitmapByteCount(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return bitmap.getAllocationByteCount();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		} else {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}

	/**
	 * Callers must pass one of the actions listed below: an unmatched action leaves fragment null,
	 * and the setArguments call then throws NullPointerException. Pairs such as ACTION_MSG_ITEM
	 * and ACTION_MSG_ITEM_NOTI build the same class, and the subclass can tell them apart through
	 * the stored action.
	 */
	public static BaseBackFragment createByAction(String action, Bundle args) {
		BaseBackFragment fragment = null;
		if ("com.sydarel.heypal.ACTION_PUBLISH_HOME".equals(action)) {
			fragment = new BackPublishHomeFragment();
		} else if ("com.sydarel.heypal.ACTION_PUBLISH_SERVER".equals(action)) {
			fragment = new BackPublishServerFragment();
		} else if ("com.sydarel.heypal.ACTION_PUBLISH_DEMAND".equals(action)) {
			fragment = new BackPublishDemandFragment();
		} else if ("com.sydarel.heypal.ACTION_PUBLISH_DEMAND_ITEM".equals(action)) {
			fragment = new BackPublishDemandItemFragment();
		} else if ("com.sydarel.heypal.ACTION_PUBLISH_SERVER_ITEM".equals(action)) {
			fragment = new BackPublishServerItemFragment();
		} else if ("com.sydarel.heypal.ACTION_USER_STORE".equals(action))
			fragment = new BackUserStoreFragment();
		else if ("com.sydarel.heypal.ACTION_USER_SETTING_COMPLETE".equals(action))
			fragment = new BackUserSettingCompleteFragment();
		else if ("com.sydarel.heypal.ACTION_USER_SETTING_COMPLETE_ITEM"
				.equals(action))
			fragment = new BackUserSettingCompleteItemFragment();
		else if ("com.sydarel.heypal.ACTION_GROUP_HOME".equals(action))
			fragment = new BackGroupHomeFragment();
		else if ("com.sydarel.heypal.ACTION_GROUP_NEW".equals(action))
			fragment = new BackGroupNewFragment();
		else if ("com.sydarel.heypal.ACTION_GROUP_SEARCH".equals(action))
			fragment = new BackGroupSearchFragment();
		else if ("com.sydarel.heypal.ACTION_GROUP_INFO".equals(action))
			fragment = new BackGroupInfoFragment();
		else if ("com.sydarel.heypal.ACTION_MSG_ITEM".equals(action)
				|| "com.sydarel.heypal.ACTION_MSG_ITEM_NOTI".equals(action))
			fragment = new BackMsgItemFragment();
		else if ("com.sydarel.heypal.ACTION_MSG_INFO".equals(action))
			fragment = new BackMsgInfoFragment();
		else if ("com.sydarel.heypal.ACTION_ORDER_ITEM".equals(action)
				|| "com.sydarel.heypal.ACTION_ORDER_ITEM_NOTI".equals(action))
			fragment = new BackOrderItemFragment();
		else if ("com.sydarel.heypal.ACTION_ORDER_INFO".equals(action))
			fragment = new BackOrderInfoFragment();
		else if ("com.sydarel.heypal.ACTION_ORDER_INFO_BUY".equals(action))
			fragment = new BackOrderInfoBuyFragment();
		else if ("com.sydarel.heypal.ACTION_ORDER_DETAIL".equals(action))
			fragment = new BackOrderDetailFragment();
		else if ("com.sydarel.heypal.ACTION_ORDER_DETAIL_SERVICE".equals(action))
			fragment = new BackOrderDetailServiceFragment();
		else if ("com.sydarel.heypal.ACTION_USER_LOGIN".equals(action))
			fragment = new BackUserLoginFragment();
		else if ("com.sydarel.heypal.ACTION_USER_REGISTER".equals(action))
			fragment = new BackUserRegisterFragment();
		else if ("com.sydarel.heypal.ACTION_INFO_DEMAND".equals(action))
			fragment = new BackInfoDemandFragment();
		else if ("com.sydarel.heypal.ACTION_INFO_SERVER".equals(action))
			fragment = new BackInfoServerFragment();
		else if ("com.sydarel.heypal.ACTION_USER_SETTING_ACCOUNT".equals(action))
			fragment = new BackUserAccountFragment();
		else if ("com.sydarel.heypal.ACTION_USER_SETTING_PWD".equals(action))
			fragment = new BackUserAccountPwdFragment();
		else if ("com.sydarel.heypal.ACTION_USER_COLLECT".equals(action))
			fragment = new BackUserCollectFragment();
		else if ("com.sydarel.heypal.ACTION_USER_SERVICE".equals(action))
			fragment = new BackUserServiceFragment();
		else if ("com.sydarel.heypal.ACTION_USER_DEMAND".equals(action))
			fragment = new BackUserDemandFragment();
		else if ("com.sydarel.heypal.ACTION_CHAT_INFO_NOTI".equals(action)
				|| "com.sydarel.heypal.ACTION_CHAT_INFO".equals(action))
			fragment = new BackChatFragment();
		else if ("com.sydarel.heypal.ACTION_INFO_DEMAND_TENDER".equals(action))
			fragment = new BackTenderDetailFragment();
		else if ("com.sydarel.heypal.ACTION_CONTRACT_SEARCH".equals(action))
			fragment = new BackContractUserFragment();
		else if ("com.sydarel.heypal.ACTION_USER_ORDER".equals(action))
			fragment = new BackUserOrderFragment();
		else if ("com.sydarel.heypal.ACTION_USER_WALLET".equals(action))
			fragment = new BackUserWalletFragment();
		else if ("com.sydarel.heypal.ACTION_USER_WALLET_GET_CASH".equals(action))
			fragment = new BackUserWalletGetCashFragment();
		else if ("com.sydarel.heypal.ACTION_USER_WALLET_INFO".equals(action))
			fragment = new BackUserWalletInfoFragment();
		else if ("com.sydarel.heypal.ACTION_USER_HOME".equals(action))
			fragment = new BackUserHomeFragment();
		else if ("com.sydarel.heypal.ACTION_USER_STORE_CARD".equals(action)) {
			fragment = new BackUserStoreCardFragment();
		} else if ("com.sydarel.heypal.ACTION_USER_STORE_CARD_ITEM".equals(action)) {
			fragment = new BackUserStoreCardItemFragment();
		} else if ("com.sydarel.heypal.ACTION_USER_STORE_CARD_UNBUND"
				.equals(action)) {
			fragment = new BackUserStoreCardBundFragment();
		}

		// A caller's bundle is modified in place: it receives the "action" key and becomes the
		// fragment's arguments.
		if (args == null) {
			args = new Bundle();
		}
		// onCreateView relies on this key to pick the layout.
		args.putString("action", action);
		fragment.setArguments(args);
		return fragment;

	}

	// Steps the window alpha toward targetAlpha, rescheduling itself via the handler.
	void animateAlpha() {
		// When the window is fading in, or when current equals target, control goes to the else
		// branch. With a zero step it adds nothing, fails the check and stops.
		if (currentAlpha > targetAlpha) {
			currentAlpha -= alphaStep;
			// The step that reaches or passes the target is never written to the window, so a fade
			// from 1.0 toward 0.3 with a step of 0.07 writes 0.93, 0.86 and so on, and ends on the
			// last value still above 0.3.
			if (currentAlpha > targetAlpha) {
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = currentAlpha;
				getActivity().getWindow().setAttributes(lp);
				// Message code 1 goes out with a 30 ms delay, which sets the tick rate of the
				// fade.
				animHandler.sendEmptyMessageDelayed(1, 30);
			}
		} else {
			currentAlpha += alphaStep;
			if (currentAlpha < targetAlpha) {
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = currentAlpha;
				getActivity().getWindow().setAttributes(lp);
				animHandler.sendEmptyMessageDelayed(1, 30);
			}
		}
	}

	/**
	 * Starts from whatever currentAlpha the previous fade left, so a new fade picks up where the
	 * last one ended instead of jumping back to opaque.
	 */
	void startFade(float target) {
		targetAlpha = target;
		// Example: fading from 1.0 to 0.3 gives a step of 0.7 / 10 = 0.07. Calling it with the
		// current value gives a step of 0, and the fade ends at once.
		alphaStep = Math.abs(currentAlpha - target) / 10;
		animateAlpha();

	}

	/**
	 * Decodes at full resolution first, then raises inSampleSize one by one and decodes the whole
	 * file again until the bitmap uses less than 5 MiB (5,242,880 bytes).
	 */
	private Bitmap decodeSampledBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		int bitmapSize = getBitmapByteCount(bitmap);
		TeachPal.log("bitmapSize:" + bitmapSize);
		// Example: a 4000x3000 ARGB_8888 photo takes 48,000,000 bytes. Sample 2 gives 2000x1500 at
		// 12,000,000 bytes. BitmapFactory rounds sample 3 down to 2, so the size stays the same.
		// Sample 4 gives 1000x750 at 3,000,000 bytes, and the loop ends.
		while (bitmapSize >= 5 * 1024 * 1024) {
			options.inSampleSize++;
			bitmap = BitmapFactory.decodeFile(filePath, options);
			bitmapSize = getBitmapByteCount(bitmap);
			TeachPal.log("bitmapSize:" + bitmapSize);
		}
		return bitmap;
	}

	/**
	 * The result returns to onActivityResult with request code 110 and is handled by onPickResult.
	 */
	void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try {
			startActivityForResult(intent, 110);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Intent intent1 = new Intent(Intent.ACTION_PICK);
			intent1.setType("image/*");
			intent1.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent1, 110);
		}
	}

	/**
	 * Only type 1 produces a file, so getOutputUri is only given 1.
	 */
	private static Uri getOutputUri(int type) {
		return Uri.fromFile(createImageFile(type));
	}

	/**
	 * Returns null when the Pictures subdirectory cannot be created, or when type is anything but
	 * 1.
	 */
	private static File createImageFile(int type) {
		File mediaFile = null;
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.d("MyCameraApp", "failed to create directory");
		} else {

			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			if (type == 1) {
				mediaFile = new File(mediaStorageDir.getPath()
						+ File.separator + "IMG_" + timeStamp + ".jpg");
			}
		}
		return mediaFile;
	}

	/**
	 * Holds the file the camera app was told to write to, because capturePhoto passes EXTRA_OUTPUT
	 * and onCameraResult reads the image from this path, not from a returned intent.
	 */
	private Uri photoUri;

	void capturePhoto() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The URI must be stored before the camera starts, because onCameraResult reads it back
		// when request code 100 returns.
		photoUri = getOutputUri(1);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(cameraIntent, 100);
	}

	/**
	 * Null-checked, unlike the setPush helpers, so it can be called before the view exists without
	 * failing.
	 */
	protected void setTitleRes(int resId) {
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	/**
	 * Runs after a gallery pick with request code 110. The progress dialog is only dismissed here
	 * on the failure branch. On success it stays up when onImageSelected is called.
	 */
	protected void onPickResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			ProgressDialog.showProgress(getActivity(),
					R.string.dialog_upload);
			// Only the first row of the query result is read, so the URI is expected to point at a
			// single image.
			Uri selectedImage = data.getData();
			Cursor cursor = getActivity().getContentResolver().query(
					selectedImage, null, null, null, null);
			cursor.moveToFirst();
			// The path is read from the row's DATA column, wherever the provider puts it.
			String picturePath = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
			// Picked images pass through the same 5 MiB downsampling as camera photos before any
			// transform.
			Bitmap bitmap = decodeSampledBitmap(picturePath);
			if (bitmapType != BitmapType.None) {
				bitmap = Utils.applyBitmapType(bitmap, bitmapType);
				if (bitmap == null) {
					Toast.makeText(getActivity(),
							R.string.toast_image_error, Toast.LENGTH_SHORT)
							.show();
					ProgressDialog.dismissProgress();
					return;
				}
			}
			// The saved file's path, not the bitmap, is what subclasses receive.
			String path = Utils.saveBitmapToFile(bitmap);
			onImageSelected(path);
		}
	}

	/**
	 * Must be set before the picker or camera returns, because both result handlers read it at
	 * that point.
	 */
	protected void setBitmapType(BitmapType type) {
		bitmapType = type;
	}

	/**
	 * Hook for subclasses, called on the main thread with the saved file's path after a successful
	 * pick or capture; it does nothing by default.
	 */
	protected void onImageSelected(String path) {

	}

	/**
	 * pushTextView is bound in onViewCreated, so this and the other push helpers must only be
	 * called after the view is created.
	 */
	protected void setPushVisible(boolean visiable) {
		if (visiable) {
			pushTextView.setVisibility(View.VISIBLE);
		} else {
			pushTextView.setVisibility(View.GONE);
		}
	}

	protected void setPushText(int resId) {
		pushTextView.setText(resId);
	}

	protected void setPushIconVisible(boolean visiable) {
		if (visiable) {
			pushIconView.setVisibility(View.VISIBLE);
		} else {
			pushIconView.setVisibility(View.GONE);
		}
	}

	public void finishWithTransition() {
		ActivityUtils.finishWithTransition(getActivity());
	}

	/**
	 * Ignores the result intent and decodes from photoUri's file path instead. Unlike onPickResult
	 * it shows no toast when the transform fails, and only dismisses the progress dialog.
	 */
	protected void onCameraResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			ProgressDialog.showProgress(getActivity(),
					R.string.dialog_upload);
			Bitmap bitmap = decodeSampledBitmap(photoUri.getPath());
			if (bitmapType != BitmapType.None) {
				bitmap = Utils.applyBitmapType(bitmap, bitmapType);
				if (bitmap == null) {
					ProgressDialog.dismissProgress();
					return;
				}
			}
			String path = Utils.saveBitmapToFile(bitmap);
			onImageSelected(path);
		}
	}

	protected void setTitleText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Opens a bottom popup for choosing the photo source and dims the activity window to 0.3
	 * behind it. The fade back to full opacity is not started from this method.
	 */
	protected void showSelectPopup() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.view_popup_select, null);
		final PopupWindow window = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.container);
		TextView cancelText = (TextView) view
				.findViewById(R.id.view_popup_select_cancel);
		// The variable names follow the listener each view receives, not the view id: the
		// view_popup_select_camera view gets the gallery listener, and the view_popup_select_photo
		// view gets the camera listener.
		TextView galleryText = (TextView) view
				.findViewById(R.id.view_popup_select_camera);
		TextView cameraText = (TextView) view
				.findViewById(R.id.view_popup_select_photo);
		cancelText.setOnClickListener(new BaseBackPopupCloseListener(this,
				window));
		galleryText.setOnClickListener(new BaseBackPopupGalleryListener(
				this, window));
		cameraText.setOnClickListener(new BaseBackPopupCameraListener(
				this, window));
		window.setFocusable(true);
		// The fade runs through animHandler while the popup slides in with popup_anim.
		startFade(0.3f);
		window.setAnimationStyle(R.style.popup_anim);
		window.setOutsideTouchable(true);
		window.showAtLocation(layout, Gravity.BOTTOM, 0, window.getHeight());
		window.update();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set before dispatch, so subclasses can see in later callbacks that some result arrived,
		// even one with an unhandled code.
		hasActivityResult = true;
		TeachPal.log("onActivityResult:" + requestCode);
		// 100 is the code capturePhoto uses and 110 the code pickImageFromGallery uses. Other
		// codes reach only the super call and the flag.
		if (requestCode == 100) {
			onCameraResult(resultCode);
		} else if (requestCode == 110) {
			onPickResult(resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentActivity activity = getActivity();
		// hostActivity stays null when the host is not a BaseFragmentActivity, so subclasses must
		// not assume it is set.
		if (activity instanceof BaseFragmentActivity) {
			hostActivity = (BaseFragmentActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = null;
		// Expects arguments to be set, as createByAction does. Some branches below, such as
		// ACTION_HOME_SELECT, ACTION_HOME_SELECT_ITEM and ACTION_HOME_SELECT_SHOW, have no
		// matching case in createByAction.
		String action = getArguments().getString("action");
		if ("com.sydarel.heypal.ACTION_PUBLISH_HOME".equals(action)) {
			rootView = inflater.inflate(R.layout.fragment_publish_home,
					container, false);
		} else if ("com.sydarel.heypal.ACTION_PUBLISH_SERVER".equals(action)) {
			rootView = inflater.inflate(R.layout.fragment_publish_server,
					container, false);
		} else if ("com.sydarel.heypal.ACTION_PUBLISH_DEMAND".equals(action)) {
			rootView = inflater.inflate(R.layout.fragment_publish_demand,
					container, false);
		}
		else if ("com.sydarel.heypal.ACTION_USER_STORE".equals(action))
			rootView = inflater.inflate(R.layout.fragment_user_setting_store,
					container, false);
		else if ("com.sydarel.heypal.ACTION_USER_SETTING_COMPLETE".equals(action))
			rootView = inflater.inflate(
					R.layout.fragment_user_setting_complete, container, false);
		else if ("com.sydarel.heypal.ACTION_USER_SETTING_COMPLETE_ITEM"
				.equals(action)
				|| "com.sydarel.heypal.ACTION_PUBLISH_DEMAND_ITEM".equals(action)
				|| "com.sydarel.heypal.ACTION_HOME_SELECT_ITEM".equals(action)
				|| "com.sydarel.heypal.ACTION_PUBLISH_SERVER_ITEM".equals(action))
			rootView = inflater.inflate(
					R.layout.fragment_user_setting_complete_item, container,
					false);
		else if ("com.sydarel.heypal.ACTION_GROUP_HOME".equals(action))
			rootView = inflater.inflate(R.layout.fragment_group_home,
					container, false);
		else if ("com.sydarel.heypal.ACTION_GROUP_NEW".equals(action))
			rootView = inflater.inflate(R.layout.fragment_group_new, container,
					false);
		else if ("com.sydarel.heypal.ACTION_GROUP_SEARCH".equals(action))
			rootView = inflater.inflate(R.layout.fragment_group_search,
					container, false);
		else if ("com.sydarel.heypal.ACTION_GROUP_INFO".equals(action))
			rootView = inflater.inflate(R.layout.fragment_group_info,
					container, false);
		else if ("com.sydarel.heypal.ACTION_MSG_ITEM".equals(action)
				|| "com.sydarel.heypal.ACTION_MSG_ITEM_NOTI".equals(action))
			rootView = inflater.inflate(R.layout.fragment_msg_item, container,
					false);
		else if ("com.sydarel.heypal.ACTION_MSG_INFO".equals(action))
			rootView = inflater.inflate(R.layout.fragment_msg_info, container,
					false);
		else if ("com.sydarel.heypal.ACTION_ORDER_ITEM".equals(action)
				|| "com.sydarel.heypal.ACTION_ORDER_ITEM_NOTI".equals(action))
			rootView = inflater.inflate(R.layout.fragment_msg_item,
					container, false);
		else if ("com.sydarel.heypal.ACTION_ORDER_INFO".equals(action))
			rootView = inflater.inflate(R.layout.fragment_order_info,
					container, false);
		else if ("com.sydarel.heypal.ACTION_ORDER_INFO_BUY".equals(action))
			rootView = inflater.inflate(R.layout.fragment_order_info_buy,
					container, false);
		else if ("com.sydarel.heypal.ACTION_ORDER_DETAIL".equals(action))
			rootView = inflater.inflate(R.layout.fragment_order_detail,
					container, false);
		else if ("com.sydarel.heypal.ACTION_ORDER_DETAIL_SERVICE".equals(action))
			rootView = inflater.inflate(R.layout.fragment_order_detail,
					container, false);
		else if ("com.sydarel.heypal.ACTION_USER_LOGIN".equals(action))
			rootView = inflater.inflate(R.layout.fragment_user_login,
					container, false);
		else if ("com.sydarel.heypal.ACTION_USER_REGISTER".equals(action))
			rootView = inflater.inflate(R.layout.fragment_user_register,
					container, false);
		else if ("com.sydarel.heypal.ACTION_INFO_DEMAND".equals(action))
			rootView = inflater.inflate(R.layout.fragment_info_demand,
					container, false);
		else if ("com.sydarel.heypal.ACTION_INFO_SERVER".equals(action))
			rootView = inflater.inflate(R.layout.fragment_info_server,
					container, false);
		else if ("com.sydarel.heypal.ACTION_USER_SETTING_ACCOUNT".equals(action))
			rootView = inflater.inflate(R.layout.fragment_user_setting_account,
					container, false);
		else if ("com.sydarel.heypal.ACTION_USER_SETTING_PWD".equals(action))
			rootView = inflater.inflate(
					R.layout.fragment_user_setting_account_pwd, container,
					false);
		else if ("com.sydarel.heypal.ACTION_USER_COLLECT".equals(action))
			rootView = inflater.inflate(R.layout.fragment_back_list, container,
					false);
		else if ("com.sydarel.heypal.ACTION_USER_SERVICE".equals(action))
			rootView = inflater.inflate(R.layout.fragment_back_list, container,
					false);
		else if ("com.sydarel.heypal.ACTION_USER_HOME".equals(action))
			rootView = inflater.inflate(R.layout.fragment_back_list, container,
					false);
		else if ("com.sydarel.heypal.ACTION_HOME_SELECT_SHOW".equals(action))
			rootView = inflater.inflate(R.layout.fragment_back_list, container,
					false);
		else if ("com.sydarel.heypal.ACTION_USER_DEMAND".equals(action))
			rootView = inflater.inflate(R.layout.fragment_back_list, container,
					false);
		else if ("com.sydarel.heypal.ACTION_CHAT_INFO_NOTI".equals(action)
				|| "com.sydarel.heypal.ACTION_CHAT_INFO".equals(action))
			rootView = inflater.inflate(R.layout.fragment_chat_info, container,
					false);
		else if ("com.sydarel.heypal.ACTION_INFO_DEMAND_TENDER".equals(action))
			rootView = inflater.inflate(R.layout.fragment_tender_detail,
					container, false);
		else if ("com.sydarel.heypal.ACTION_CONTRACT_SEARCH".equals(action))
			rootView = inflater.inflate(R.layout.fragment_back_contract_add,
					container, false);
		else if ("com.sydarel.heypal.ACTION_USER_ORDER".equals(action))
			rootView = inflater.inflate(R.layout.fragment_user_setting_order,
					container, false);
		else if ("com.sydarel.heypal.ACTION_USER_WALLET".equals(action))
			rootView = inflater.inflate(R.layout.fragment_user_wallet,
					container, false);
		else if ("com.sydarel.heypal.ACTION_USER_WALLET_GET_CASH".equals(action))
			rootView = inflater.inflate(R.layout.fragment_user_wallet_get_cash,
					container, false);
		else if ("com.sydarel.heypal.ACTION_USER_WALLET_INFO".equals(action))
			rootView = inflater.inflate(R.layout.fragment_back_list_top,
					container, false);
		else if("com.sydarel.heypal.ACTION_HOME_SELECT".equals(action))
			rootView = inflater.inflate(R.layout.fragment_back_select, container, false);
		else if ("com.sydarel.heypal.ACTION_USER_STORE_CARD".equals(action)) {
			rootView = inflater.inflate(
					R.layout.fragment_user_setting_store_card, container, false);
		} else if ("com.sydarel.heypal.ACTION_USER_STORE_CARD_ITEM".equals(action)) {
			rootView = inflater.inflate(
					R.layout.fragment_user_setting_store_card_item, container,
					false);
		} else if ("com.sydarel.heypal.ACTION_USER_STORE_CARD_UNBUND".equals(action)) {
			rootView = inflater.inflate(R.layout.fragment_user_setting_store_card_unbund, container, false);
		}

		// Null for an action that matches no branch, in which case the fragment has no view.
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Every layout chosen in onCreateView must include these four top-bar ids, because the
		// listener calls below do not check for null.
		backButton = (ImageView) view.findViewById(R.id.view_topbar_iv_back);
		titleView = (TextView) view.findViewById(R.id.view_topbar_tv_title);
		pushTextView = (TextView) view.findViewById(R.id.view_topbar_tv_push);
		pushIconView = (ImageView) view.findViewById(R.id.view_topbar_iv_push);
		// All three top-bar controls report to this fragment's onClick, so a subclass tells them
		// apart by view id.
		backButton.setOnClickListener(this);
		pushTextView.setOnClickListener(this);
		pushIconView.setOnClickListener(this);
		
	}

}
