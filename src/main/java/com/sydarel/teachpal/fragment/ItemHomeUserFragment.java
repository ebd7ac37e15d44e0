/*
 * Shows the signed-in user's profile menu, where each entry opens a screen in BackActivity by
 * action string and the store entry is gated by the user's extra-info state. onViewCreated binds
 * the views, registers this fragment for their clicks and requests the user record. onStart
 * refreshes the store status text and the avatar from TeachPal's static user data, and onResume
 * and onPause report the page to Umeng analytics. The status text and the store click both read
 * TeachPal.userExtraInfo, and both do nothing while it is null.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.fragment.base.BaseItemFragment;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.umeng.analytics.MobclickAgent;

public class ItemHomeUserFragment extends BaseItemFragment implements View.OnClickListener {

	private TextView homeView;
	private TextView walletView;
	private TextView orderView;
	private TextView serverView;
	private TextView demandView;
	private TextView collectView;
	private TextView accountView;
	/**
	 * Holds the store state label; it is written by updateUserStatus and by the store click.
	 */
	private TextView walletStatusView;

	/**
	 * 我的信息
	 */
	private RelativeLayout infoLayout;
	
	private RelativeLayout storeLayout;
	
	private ImageView iconView;

	/**
	 * Queues a GET for the current user's record on the shared Volley queue, with the reply going
	 * to UserInfoResponseListener and failures to UserInfoErrorListener. Nothing is sent while no
	 * user is signed in.
	 */
	private void requestUserInfo() {
		if (TeachPal.currentUser == null) {

			return;
		}

		final String url = "http://api.lessonhub.example/user/getUserById?userId="
				+ TeachPal.currentUser.getId();

		StringRequest request = new StringRequest(url,
				new UserInfoResponseListener(this),
				new UserInfoErrorListener(this));
		VolleyRequestManager.getInstance(activity).addToRequestQueue(request);

	}

	/**
	 * Shows a SimpleMessageDialog with no listener, for notices that need no follow-up.
	 */
	private void showTipDialog(int titleResId, int bodyResId) {
		SimpleMessageDialog dialog = new SimpleMessageDialog(activity,
				titleResId, bodyResId, false);
		dialog.show();
	}

	/**
	 * Shows a MessageDialog whose submit goes to UserActionDialogListener, which is given
	 * targetAction.
	 */
	private void showChoiceDialog(int titleResId, int bodyResId,
			String targetAction) {
		MessageDialog dialog = new MessageDialog(getActivity(), titleResId,
				bodyResId, false);
		dialog.setListener(new UserActionDialogListener(this, targetAction));
		dialog.show();
	}

	/**
	 * Requires both the current user and the extra info; if either is null it returns before
	 * touching any view.
	 */
	final void updateUserStatus() {
		if (TeachPal.currentUser == null) {
			return;
		}

		if (TeachPal.userExtraInfo == null) {
			return;
		}

		final int userLevel = TeachPal.getUserLevel();
		final String imageUrl = TeachPal.currentUser.getImageUrl();
		final int state = TeachPal.userExtraInfo.getState();

		// Level 3 wins over every state. For example, level 1 with state 4 shows
		// user_store_state_fail, while level 3 with state 4 shows user_store_state_pase. Any state
		// other than 2 or 4 falls to user_store_state_nomal.
		if (userLevel == 3
				&& TeachPal.getUserLevel() == 3) {
			walletStatusView.setText(R.string.user_store_state_pase);
		} else if (state == 2) {
			walletStatusView.setText(R.string.user_store_state_ing);
		} else if (state == 4) {
			walletStatusView.setText(R.string.user_store_state_fail);
		} else {
			walletStatusView.setText(R.string.user_store_state_nomal);
		}

		// TextUtils.isEmpty also covers null, so a user with no image leaves the icon view as it
		// is.
		if (!TextUtils.isEmpty(imageUrl)) {
			/**
			 * 加载用户头像
			 */
			ImageLoader imageLoader = VolleyRequestManager.getInstance(
					getActivity()).getImageLoader();
			// The stored image URL is a path relative to the API host and is prefixed with it.
			String url = "http://api.lessonhub.example/" + imageUrl;
			imageLoader.get(url, new AvatarImageListener(url,
					iconView));
		}
	}

	@Override
	public void onClick(View v) {
		// Each case only sets an action string, and one startActivity call at the end opens it.
		// Views with no case, and a store click that returns early, open nothing.
		String action = null;
		switch (v.getId()) {
		case R.id.frag_user_home:
			action = "com.sydarel.heypal.ACTION_USER_HOME";
			break;
		case R.id.frag_user_vallet:
			action = "com.sydarel.heypal.ACTION_USER_WALLET";
			break;
		case R.id.frag_user_order:
			action = "com.sydarel.heypal.ACTION_USER_ORDER";
			break;
		case R.id.frag_user_server:
			action = "com.sydarel.heypal.ACTION_USER_SERVICE";
			break;

		case R.id.frag_user_demand:
			action = "com.sydarel.heypal.ACTION_USER_DEMAND";
			break;
		case R.id.frag_user_collect:
			action = "com.sydarel.heypal.ACTION_USER_COLLECT";
			break;
		case R.id.frag_user_account:
			action = "com.sydarel.heypal.ACTION_USER_SETTING_ACCOUNT";
			break;
		case R.id.frag_user_info:
			action = "com.sydarel.heypal.ACTION_USER_SETTING_COMPLETE";
			break;
		case R.id.frag_user_store:
			// State 2 means the request is still pending: show a notice and stay. State 3 asks for
			// confirmation before opening the store screen. Any other state opens it directly.
			// Without the extra info (not loaded yet) nothing opens.
			if (TeachPal.userExtraInfo == null)
				return;
			int state = TeachPal.userExtraInfo.getState();
			if (state == 2) {
				// Overwrites the label with the pending text, even where updateUserStatus had
				// shown the level-3 text.
				walletStatusView.setText(R.string.user_store_state_ing);

				showTipDialog(R.string.dialog_message_title_1,
						R.string.dialog_message_body_store_wait);
				return;
			} else if (state == 3) {

				showChoiceDialog(R.string.dialog_message_title_1,
						R.string.dialog_message_body_store_reset,
						"com.sydarel.heypal.ACTION_USER_STORE");

				return;
			} else {
				// 正常
				action = "com.sydarel.heypal.ACTION_USER_STORE";
			}
			break;
		default:
			break;

		}
		if (action != null) {
			BaseActivity.startActivity(getActivity(), action,
					BackActivity.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_user_setting, container,
				false);
	}

	/**
	 * The same page name is passed to onPageStart and onPageEnd so the two calls pair up.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// umeng pause
		MobclickAgent.onPageEnd("SettingsScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		// umeng resume
		MobclickAgent.onPageStart("SettingsScreen");

	}

	/**
	 * onStart follows onViewCreated, so the views updateUserStatus writes are already bound.
	 * Because it runs on every start, returning to this screen shows the current static user data.
	 */
	@Override
	public void onStart() {
		updateUserStatus();

		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		homeView = (TextView) view.findViewById(R.id.frag_user_home);
		walletView = (TextView) view.findViewById(R.id.frag_user_vallet);
		orderView = (TextView) view.findViewById(R.id.frag_user_order);
		serverView = (TextView) view.findViewById(R.id.frag_user_server);
		demandView = (TextView) view.findViewById(R.id.frag_user_demand);
		collectView = (TextView) view.findViewById(R.id.frag_user_collect);
		accountView = (TextView) view.findViewById(R.id.frag_user_account);

		infoLayout = (RelativeLayout) view.findViewById(R.id.frag_user_info);
		storeLayout = (RelativeLayout) view.findViewById(R.id.frag_user_store);

		iconView = (ImageView) view.findViewById(R.id.frag_user_icon);
		walletStatusView = (TextView) view
				.findViewById(R.id.frag_user_vallet_status);

		homeView.setOnClickListener(this);
		walletView.setOnClickListener(this);
		orderView.setOnClickListener(this);
		serverView.setOnClickListener(this);
		demandView.setOnClickListener(this);
		collectView.setOnClickListener(this);
		accountView.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		storeLayout.setOnClickListener(this);

		// Sent on every view creation, after all click listeners are set.
		requestUserInfo();
	}

}
