/*
 * Shows one tutoring service fetched by topic id: its owner's avatar and name, a banner image,
 * three tabbed child fragments and two action buttons. onViewCreated sizes the banner, queues
 * getServiceByTopicId behind a progress dialog and shows the description tab. showService,
 * package-visible for use once the service is loaded, fills the header and stores ownership in the
 * button tags. onClick reads those tags to choose between status toggle and edit for the owner, or
 * chat and ordering for anyone else. Every action except back and the tabs first requires a
 * logged-in user and otherwise shows a login prompt.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.DialogUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.BackTopActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.domain.Services;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.widget.MRatingbar;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.RosterEntry;

public class BackInfoServerFragment extends BaseBackFragment implements
		AdapterView.OnItemClickListener {

	private TextView nameView;
	TextView collectView;
	private ImageView bgView;
	private ImageView iconView;

	private TextView descTabButton;
	private TextView guideTabButton;
	private TextView commentTabButton;
	private TextView callButton;
	private TextView submitButton;
	MRatingbar ratingBar;

	/**
	 * Package-visible and read by most actions; the tab methods pass its current value to their
	 * child fragments.
	 */
	Services service;

	/**
	 * Topic id read from "argsInfoServiceId" and used by loadService.
	 */
	private int serviceId;

	/**
	 * Origin action read from "argsFromDemandServer"; null makes back finish the screen.
	 */
	private String fromAction = null;

	/**
	 * Reads service without a null check, so it runs only once service is set.
	 */
	final void showService() {
		int serviceUserId = service.getUserId();
		String serviceName = service.getNickname();
		String serviceImg = service.getImgUrl();
		String serviceUserImg = service.getUserImg();
		int serviceStatus = service.getStatus();
		int price = service.getPrice();
		if (!TextUtils.isEmpty(serviceName)) {
			nameView.setText(serviceName);
		}
		// A viewer counts as owner only when logged in and the service's userId equals the current
		// user's id.
		boolean isOwner = TeachPal.loggedIn
				&& serviceUserId == TeachPal.currentUser.getId();
		// Both tags hold the same ownership flag; onClick maps true to toggle-status and edit,
		// false to chat and order.
		submitButton.setTag(isOwner);
		callButton.setTag(isOwner);
		if (isOwner) {
			submitButton.setText(R.string.edit_revise);
			// For an owner, status 1 labels call with delete_server; any other status labels it
			// serer_btn_close and hides the submit button.
			if (serviceStatus == 1) {
				callButton.setText(R.string.delete_server);
			} else {
				callButton.setText(R.string.serer_btn_close);
				submitButton.setVisibility(View.GONE);
			}
		} else {
			DecimalFormat df = new DecimalFormat("#0.00");
			// DecimalFormat "#0.00" turns an int price 15 into "15.00", so the button reads the
			// server_btn_pay text followed by "($15.00)".
			String strPrice = df.format(price);
			String item = getString(R.string.server_btn_pay);
			String btnTitle = item + "($" + strPrice + ")";
			submitButton.setText(btnTitle);
			// The count-update request is sent only for non-owner views.
			updateServiceCount();
		}
		if (!TextUtils.isEmpty(serviceUserImg)) {
			String icon = "http://api.lessonhub.example/" + serviceUserImg;
			ImageLoader imageLoader = VolleyRequestManager.getInstance(
					getActivity()).getImageLoader();
			imageLoader.get(icon, new AvatarImageListener(icon, iconView));
		}
		if (!TextUtils.isEmpty(serviceImg)) {
			String url = "http://api.lessonhub.example/" + serviceImg;
			ImageLoader imageLoader = VolleyRequestManager.getInstance(
					getActivity()).getImageLoader();
			// img_default shows while loading and again if the banner request fails.
			imageLoader.get(url, ImageLoader.getImageListener(bgView,
					R.drawable.img_default, R.drawable.img_default));
		}
	}

	/**
	 * commitAllowingStateLoss lets the tab switch commit even after state has been saved, at the
	 * price of that transaction not being restored.
	 */
	private void switchFragment(Fragment fragment) {
		getFragmentManager().beginTransaction()
				.replace(R.id.frag_info_server_container, fragment)
				.commitAllowingStateLoss();
	}

	private void updateServiceCount() {
		if (service == null) {
			return;
		}
		String url = "http://api.lessonhub.example/" +
				"services/updateServiceCountByTopicId?topicId=" + service.getId();
		StringRequest request = new StringRequest(url, new ServerInfoListener(this), new ServerErrorListener(this));
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue().add(request);
	}

	/**
	 * Package-visible and final; sends the new status for this topic and returns when no service
	 * is loaded.
	 */
	final void updateServiceStatus(int status) {
		if (service == null) {
			return;
		}
		String url = "http://api.lessonhub.example/" + "services/updateServiceStatusByTopicId?topicId=" + service.getId() + "&status=" + status;
		TeachPal.log("url:" + url);
		StringRequest request = new StringRequest(url, new ServerInfoResponseListener(this), new ServerInfoErrorListener(this));
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	final void loadService() {
		String url = "http://api.lessonhub.example/" + "services/getServiceByTopicId";
		if (!TeachPal.loggedIn) {
			// A fixed userId is sent when nobody is logged in, since the request always carries
			// one.
			url += "?userId=2";
		} else {
			url += "?userId=" + TeachPal.currentUser.getId();
		}
		// The topicId is appended after the userId query, e.g. "...?userId=5&topicId=9".
		String param = url + "&topicId=" + serviceId;
		StringRequest request = new StringRequest(param, new ServerDetailListener(this), new ServerErrorToastListener(this));
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue().add(request);
		ProgressDialog.showProgress(hostActivity, -1);
	}

	private void showLoginDialog() {
		DialogUtils.showConfirmDialog(getActivity(),
				R.string.dialog_alert_title_login,
				R.string.dialog_alert_body_login,
				new LoginPromptListener(this));
	}

	/**
	 * Status 1 asks to close the service; any other status asks to open it.
	 */
	private void toggleServiceStatus() {
		if (service == null) {
			return;
		}
		int status = service.getStatus();
		if (status == 1) {
			confirmCloseService();
		} else {
			confirmOpenService();
		}
	}

	private void confirmCloseService() {
		MessageDialog d = new MessageDialog(getActivity(),
				R.string.dialog_message_title_1,
				R.string.dialog_alert_body_service_cancel, false);
		d.setListener(new ServerCloseConfirmListener(this));
		d.show();
	}

	private void confirmOpenService() {
		MessageDialog d = new MessageDialog(getActivity(),
				R.string.dialog_message_title_1,
				R.string.dialog_alert_body_service_open, false);
		d.setListener(new ServerOpenConfirmListener(this));
		d.show();
	}

	private void publishService() {
		if (service == null) {
			return;
		}
		Bundle arg = new Bundle();
		arg.putSerializable("argsPublishServerService", service);
		arg.putBoolean("argsPublishEdit", true);
		hostActivity.addFragment("com.sydarel.heypal.ACTION_PUBLISH_SERVER", arg, true);
	}

	/**
	 * Greys all three tab labels so only the one chosen next is highlighted in purple.
	 */
	private void resetTabColors() {
		descTabButton.setTextColor(getResources().getColor(R.color.gray_1));
		guideTabButton.setTextColor(getResources().getColor(R.color.gray_1));
		commentTabButton.setTextColor(getResources().getColor(R.color.gray_1));
	}

	/**
	 * Run from the comment button: highlights that button and shows the About child.
	 */
	private void showAboutTab() {
		resetTabColors();
		commentTabButton.setTextColor(getResources().getColor(R.color.purple));
		switchFragment(ChildInfoServerAboutFragment.newInstance(service));
	}

	/**
	 * Run from the guide button: highlights that button and shows the Comment child.
	 */
	private void showCommentTab() {
		resetTabColors();
		guideTabButton.setTextColor(getResources().getColor(R.color.purple));
		switchFragment(ChildInfoServerCommentFragment.newInstance(service));
	}

	final void showDescTab() {
		resetTabColors();
		descTabButton.setTextColor(getResources().getColor(R.color.purple));
		ChildInfoServerDescFragment child = ChildInfoServerDescFragment.newInstance(service);
		switchFragment(child);
	}

	/**
	 * Requires service to be loaded and userExtraInfo to be set, as both are read without checks.
	 */
	private void placeOrder() {
		Bundle arg = new Bundle();
		Order order = new Order();
		order.setContact(TeachPal.userExtraInfo.getAddress());
		order.setCountry(TeachPal.currentUser.getCountry());
		order.setType(0);
		order.setStatus(-1);
		// The update time is formatted in the device's default time zone, e.g. "2020-01-31
		// 14:05:00".
		order.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.setBussinessId(service.getId());
		order.setUserId(TeachPal.currentUser.getId());
		order.setServicesUserId(service.getUserId());
		order.setServicesUserName(service.getNickname());
		order.setNickname(service.getNickname());
		order.setName(service.getName());
		order.setIntroduction(service.getIntroduction());
		order.setUnitPrice(service.getPrice());
		order.setTeachingTime(service.getFinishTime());
		arg.putSerializable("argsOrder", order);
		// The order screen receives this fragment's action as its origin.
		arg.putString("argsFromAction",
				"com.sydarel.heypal.ACTION_INFO_SERVER");
		BaseActivity.startActivity(getActivity(),
				"com.sydarel.heypal.ACTION_ORDER_DETAIL", arg, BackActivity.class);
	}

	/**
	 * Unlike the demand screen, the roster is checked on every chat start, not only when the local
	 * ChatUser is created.
	 */
	private void startChatWithOwner() {
		int userId = service.getUserId();
		String nickname = service.getNickname();
		String userImg = service.getUserImg();
		ChatUser user = ChatUserDao.getUserByUsername(getActivity(), userId
				+ "");
		if (user == null) {
			user = new ChatUser(-1, null, userId + "", nickname, userId + "@"
					+ "chat.service.example", null, userImg);
			ChatUserDao.insert(getActivity(), user);
		}
		String bareJid = user.getJid();
		TeachPal.log("jid:" + bareJid);
		RosterEntry entry = SmackManager.getInstance().getRosterEntry(bareJid);
		// Adds the owner in the "Friend" group only when the roster lacks the jid, so repeated
		// chats create no duplicates.
		if (entry == null) {
			SmackManager.getInstance().addRosterEntry(bareJid, nickname,
					new String[] { "Friend" });
		}
		Bundle arg = new Bundle();
		arg.putSerializable("argsChatUser", user);
		BaseActivity.startActivity(getActivity(),
				"com.sydarel.heypal.ACTION_CHAT_INFO", arg, BackTopActivity.class);
	}

	private void toggleFavorite() {
		String url = "http://api.lessonhub.example/";
		int favId = service.getId();
		String title = service.getName();
		String description = service.getIntroduction();
		// A selected icon sends deleteTaskFav; an unselected one sends addTaskFav; both carry
		// favType 0.
		boolean isSelected = pushIconView.isSelected();
		if (isSelected) {
			url += "taskFav/deleteTaskFav?userId=" + TeachPal.currentUser.getId()
					+ "&favType=0"
					+ "&favId=" + favId;
		} else {
			try {
				// Title and introduction are UTF-8 encoded so spaces and non-ASCII text survive in
				// the query string.
				String scripTitle = URLEncoder.encode(title, "UTF-8");
				String scripDesc = URLEncoder.encode(description, "UTF-8");
				url += "taskFav/addTaskFav?userId=" + TeachPal.currentUser.getId()
						+ "&favType=0"
						+ "&favId=" + favId
						+ "&title=" + scripTitle
						+ "&description=" + scripDesc;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		StringRequest request = new StringRequest(url, new ServerSaveListener(this), new ServerErrorDismissListener(this));
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue().add(request);
		// The submit progress dialog appears once the request is queued.
		ProgressDialog.showProgress(getActivity(), R.string.dialog_submit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			if (fromAction == null) {
				finishWithTransition();
				return;
			}
			// Opened as an added fragment, so the whole screen closes; any other origin is shown
			// again, but only for a logged-in user.
			if (fromAction.equals("com.sydarel.heypal.ACTION_ADD_FRAGMENT")) {
				finishWithTransition();
			} else {
				if (!TeachPal.loggedIn
						|| TeachPal.currentUser == null) {
					showLoginDialog();
					return;
				}
				hostActivity.showFragment(fromAction, false);
			}
			break;
		case R.id.view_topbar_iv_push:
			if (!TeachPal.loggedIn
					|| TeachPal.currentUser == null) {
				showLoginDialog();
				return;
			}
			toggleFavorite(); // 收藏
			break;
		case R.id.frag_info_server_btn_call:
			if (!TeachPal.loggedIn
					|| TeachPal.currentUser == null) {
				showLoginDialog();
				return;
			}
			// Tag set by showService; true toggles the service status, false opens a chat with the
			// owner.
			boolean isOwner = (Boolean) callButton.getTag();
			if (isOwner) {
				toggleServiceStatus();
			} else {
				startChatWithOwner();
			}
			break;
		case R.id.frag_info_server_btn_submit:
			if (!TeachPal.loggedIn
					|| TeachPal.currentUser == null) {
				showLoginDialog();
				return;
			}
			// True opens the publish screen in edit mode; false builds an order and opens the
			// order detail screen.
			boolean isSubmit = (Boolean) submitButton.getTag();
			if (isSubmit) {
				publishService();
			} else {
				placeOrder();
			}
			break;
		case R.id.frag_info_server_btn_item_desc:
			showDescTab();
			break;
		case R.id.frag_info_server_btn_item_guide:
			showCommentTab();
			break;
		case R.id.frag_info_server_btn_item_comment:
			showAboutTab();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume under the same page name, keeping start and
		// end paired.
		com.umeng.analytics.MobclickAgent.onPageEnd("ServerInfoScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("ServerInfoScreen");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.server_detail);
		setPushVisible(false);
		setPushIconVisible(true);
		Bundle args = getArguments();
		fromAction = args.getString("argsFromDemandServer");
		serviceId = args.getInt("argsInfoServiceId");
		bgView = (ImageView) view.findViewById(R.id.frag_info_server_iv_bg);
		iconView = (ImageView) view
				.findViewById(R.id.frag_info_server_iv_icon);
		nameView = (TextView) view.findViewById(R.id.frag_info_server_tv_name);
		collectView = (TextView) view
				.findViewById(R.id.frag_info_server_tv_collect);
		descTabButton = (TextView) view
				.findViewById(R.id.frag_info_server_btn_item_desc);
		guideTabButton = (TextView) view
				.findViewById(R.id.frag_info_server_btn_item_guide);
		commentTabButton = (TextView) view
				.findViewById(R.id.frag_info_server_btn_item_comment);
		callButton = (TextView) view
				.findViewById(R.id.frag_info_server_btn_call);
		submitButton = (TextView) view
				.findViewById(R.id.frag_info_server_btn_submit);
		ratingBar = (MRatingbar) view
				.findViewById(R.id.frag_info_server_ratingbar);
		descTabButton.setOnClickListener(this);
		guideTabButton.setOnClickListener(this);
		commentTabButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		int screenWidth = getActivity().getWindowManager()
				.getDefaultDisplay().getWidth();
		// The banner keeps a fixed 534:300 ratio: a 1080 px wide screen gives 1080 * 300 / 534 =
		// 606 px height, with integer division.
		bgView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
				screenWidth * 300 / 534));
		loadService();
		// Volley delivers the response later on the main thread, so this first desc tab is built
		// before the service arrives.
		showDescTab();
	}

}
