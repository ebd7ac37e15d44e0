/*
 * Lists the current user's order messages grouped per row, and sends a tapped group to the owner
 * or buyer info screen by comparing the first message's belongUserId with the current user's id.
 * It also handles being opened from a notification. When the app is not in the foreground,
 * onViewCreated sets TeachPal.openedFromNotification and launches SplashActivity. onStart then
 * loads data only once SplashActivity.isReadyToNavigate is set, clearing that flag so it is used
 * once. Going back on that path opens the home chat screen before finishing.
 */
package com.sydarel.teachpal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.activity.SplashActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.adapter.OrderListAdapter;
import com.sydarel.teachpal.domain.OrderMessage;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BackOrderItemFragment extends BaseBackFragment implements AdapterView.OnItemClickListener {

	private String chatAction;
	ListView orderList;
	int listPosition, listOffset;
	OrderListAdapter messageAdapter;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_topbar_iv_back:
			// When all three hold, the flag is cleared first and HomeActivity is started with the
			// chat action, so later back presses just finish.
			if (TeachPal.openedFromNotification
					&& !Utils.isAppInForeground(getActivity())
					&& "com.sydarel.heypal.ACTION_ORDER_ITEM_NOTI".equals(chatAction)) {
				TeachPal.openedFromNotification = false;
				BaseActivity.startActivity(getActivity(),
						"com.sydarel.heypal.ACTION_HOME_CHAT", HomeActivity.class);
			}
			finishWithTransition();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listPosition = orderList.getFirstVisiblePosition();
		try {
			listOffset = orderList.getChildAt(0).getTop();
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

		// Each row item is a raw ArrayList of OrderMessage. The header at position 0 yields null
		// and empty groups are ignored. Both branches pass the same list under the same key, and
		// only the action differs.
		ArrayList value = (ArrayList) parent
				.getItemAtPosition(position);
		if (value != null && value.size() > 0) {
			Bundle args = new Bundle();
			OrderMessage order = (OrderMessage) value.get(0);
			if (TeachPal.currentUser.getId() == order.getBelongUserId()) {
				args.putParcelableArrayList(
						"argsOrderMessageArray",
						value);
				BaseActivity.startActivity(getActivity(),
						"com.sydarel.heypal.ACTION_ORDER_INFO", args,
						BackActivity.class);
			} else {
				args.putParcelableArrayList(
						"argsOrderMessageArray",
						value);
				BaseActivity.startActivity(getActivity(),
						"com.sydarel.heypal.ACTION_ORDER_INFO_BUY", args,
						BackActivity.class);
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name, so each visible period is
		// tracked once.
		MobclickAgent.onPageEnd("OrderItemScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderItemScreen");
	}

	@Override
	public void onStart() {

		super.onStart();

		// Three cases. A notification launch with the splash ready clears the flag, then loads
		// messages and syncs the user. Any other action, or an app already in the foreground, only
		// loads messages. A notification launch in the background before the splash is ready loads
		// nothing.
		if ("com.sydarel.heypal.ACTION_ORDER_ITEM_NOTI".equals(chatAction)
				&& SplashActivity.isReadyToNavigate) {
			SplashActivity.isReadyToNavigate = false;
			loadOrderMessages();
			syncChatUser();
		} else if (!"com.sydarel.heypal.ACTION_ORDER_ITEM_NOTI".equals(chatAction)
				|| Utils.isAppInForeground(getActivity())) {
			loadOrderMessages();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitleRes(R.string.order_detail);
		setPushVisible(false);

		Bundle args = getArguments();
		chatAction = args.getString("argsChatAction");
		View headerView = View.inflate(getActivity(),
				R.layout.view_topbar_none, null);
		orderList = (ListView) view.findViewById(R.id.list);
		orderList.addHeaderView(headerView);
		orderList.setOnItemClickListener(this);

		// The background notification path defers syncChatUser to onStart; every other case syncs
		// right away.
		if (!Utils.isAppInForeground(getActivity())
				&& "com.sydarel.heypal.ACTION_ORDER_ITEM_NOTI".equals(chatAction)) {
			TeachPal.openedFromNotification = true;
			// the app is launched through the splash screen first
			Intent intent = new Intent(getActivity(), SplashActivity.class);
			intent.putExtra("action",
					"com.sydarel.heypal.ACTION_ORDER_ITEM_NOTI");
			startActivity(intent);
		} else {
			syncChatUser();
		}
	}

	private void syncChatUser() {
		String url = "http://api.lessons-app.example/user/getUserById?userId=149";
		TeachPal.log("url:" + url);
		StringRequest request = new StringRequest(url,
				new BackOrderItemUserResponse(
						this), new BackOrderItemIgnoreError(
						this));
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
				.add(request);
	}

	private void loadOrderMessages() {
		// Without a current user, neither the request nor the progress dialog is started.
		if (TeachPal.currentUser != null) {
			String url = "http://api.lessons-app.example/message/getMessageListByReceiverId?receiverId=" + TeachPal.currentUser.getId();
			TeachPal.log("url:" + url);
			StringRequest request = new StringRequest(url,
					new OrderListListener(this),
					new OrderListErrorListener(this));
			ProgressDialog.showProgress(getActivity(), -1);
			VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
					.add(request);
		}
	}

}
