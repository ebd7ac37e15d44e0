/*
 * Shows one order-message thread from the buyer's side, with everything driven by the first
 * message of the "argsOrderMessageArray" list: business type 1 is treated as a demand and any
 * other type as a service. onViewCreated reads the list and wires the views. Every onStart then
 * fills the header, requests the tender or order list for that business, and reports unread
 * messages as read. Each request is answered by a separate listener object built with this
 * fragment. The list must hold at least one message, because every step reads index 0.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.adapter.OrderMessageAdapter;
import com.sydarel.teachpal.adapter.TenderListAdapter;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.domain.OrderMessage;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.ArrayList;

public class BackOrderInfoBuyFragment extends BaseBackFragment implements AdapterView.OnItemClickListener {

	private TextView businessTitleView;
	/**
	 * Fields left package-private here and below are reachable by the listener classes in this
	 * package that receive this fragment.
	 */
	TextView priceView, descView;
	private TextView nameView;
	private TextView priceLabelView;
	private TextView moreButton;
	private TextView statusView;
	ListView orderList;
	private View headerView;
	/**
	 * Scroll state saved on each item click: the adapter position of the first visible row, and
	 * the pixel top of the first child, which is negative when that row is partly scrolled off.
	 */
	int listPosition, listOffset;
	private ArrayList<OrderMessage> messages;

	TenderListAdapter messageAdapter;
	OrderMessageAdapter orderAdapter;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frag_order_info_buy_btn_more:
			openBusinessInfo();
			break;
		case R.id.view_topbar_iv_back:
			goBack();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listPosition = orderList.getFirstVisiblePosition();
		// getChildAt(0) returns null when the list has no laid-out children; the caught exception
		// then leaves listOffset at its previous value.
		try {
			listOffset = orderList.getChildAt(0).getTop();
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

		// Only service threads open an order detail; clicks on demand threads (type 1) do nothing.
		int type = this.messages.get(0).getBussinessType();
		if (type != 1)
			openOrderDetail(parent, position);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		messages = args
				.getParcelableArrayList("argsOrderMessageArray");
		
		setPushVisible(false);
		businessTitleView = (TextView) view.findViewById(R.id.frag_order_info_buy_title);
		descView = (TextView) view.findViewById(R.id.frag_order_info_buy_desc);
		nameView = (TextView) view.findViewById(R.id.frag_order_info_buy_name);
		statusView = (TextView) view.findViewById(R.id.frag_order_info_buy_status);
		priceView = (TextView) view.findViewById(R.id.frag_order_info_buy_price);
		priceLabelView = (TextView) view.findViewById(R.id.frag_order_info_buy_locate);
		moreButton = (TextView) view.findViewById(R.id.frag_order_info_buy_btn_more);

		// The header is inflated without a parent and added before any adapter is set in this
		// class, which ListView requires on older platform versions.
		headerView = View.inflate(hostActivity, R.layout.view_head_order_buy,
				null);
		orderList = (ListView) view.findViewById(R.id.list);
		orderList.setOnItemClickListener(this);
		orderList.addHeaderView(headerView);

		moreButton.setOnClickListener(this);
		statusView.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void onStart() {

		// These run before super.onStart and on every start, so the header is rebound and the data
		// re-requested each time the fragment returns to view, for example after coming back from
		// an order detail.
		bindHeader();
		loadBusinessData();
		markMessagesRead();

		super.onStart();
		
	}

	private void openOrderDetail(AdapterView<?> parent, int position) {
		// Position 0 is the header, whose item is null because it was added without data, so the
		// null check skips header clicks; every other item must be an Order or the cast fails.
		Order order = (Order) parent.getItemAtPosition(position);
		if (order != null) {
			Bundle args = new Bundle();

			args.putSerializable("argsOrder", order);
			BaseActivity.startActivity(getActivity(),
					"com.sydarel.heypal.ACTION_ORDER_DETAIL", args, BackActivity.class);
		}
	}

	private void bindHeader() {
		OrderMessage firstMessage = this.messages.get(0);
		int type = firstMessage.getBussinessType();

		if (type == 1) {
			setTitleText("我的抢单");
			priceLabelView.setText(R.string.order_demand_pricename);
		} else {
			setTitleRes(R.string.user_order);
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(firstMessage.getNickname());
			priceLabelView.setText(R.string.order_service_pricename);
		}
		String title = firstMessage.getTitle();
		businessTitleView.setText(title);
	}

	private void loadBusinessData() {
		OrderMessage firstMessage = this.messages.get(0);
		int type = firstMessage.getBussinessType();
		// order attached to demand
		if (type == 1) {
			loadTenderList(firstMessage.getBussinessId());
		} else {
			// order attached to service
			loadOrderList(firstMessage.getBussinessId());
		}
	}

	// reports the unread messages as read
	private void markMessagesRead() {
		// Collects unread ids with a trailing comma each. With unread ids 5 and 9, param becomes
		// "?messageIds=5,9," and the substring up to the last comma gives "?messageIds=5,9". If
		// nothing is unread, lastIndexOf returns -1 and no request or progress dialog is made.
		String param = "?messageIds=";
		for (OrderMessage message : messages) {
			if (message.getIsRead() == 0) {
				param += (message.getId() + ",");
			}
		}
		int leftPos = param.lastIndexOf(",");
		if (leftPos != -1) {
			String url = "http://api.lessons-app.example/message/updateMessageByMessageId"
					+ param.substring(0, leftPos);
			StringRequest request = new StringRequest(url,
					new BackOrderInfoBuyResponse(this),
					new BackOrderInfoBuyErrorHandler(this));
			VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
					request);

			ProgressDialog.showProgress(getActivity(), -1);
		}
	}

	private void loadOrderList(int businessId) {
		// Queries by the current user, so TeachPal.currentUser must be non-null; the business id
		// is handed to the response listener, not put in the query.
		String url = "http://api.lessons-app.example/orderDetails/getOrderDetailsPageByUserId?userId="
				+ TeachPal.currentUser.getId();
		StringRequest request = new StringRequest(url, new BackOrderInfoBuyOrderListResponse(
				this, businessId), new BackOrderInfoBuyErrorDismiss(
				this));
		ProgressDialog.showProgress(getActivity(), -1);
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}

	private void loadTenderList(int taskId) {

		String url = "http://api.lessons-app.example/tender/getUserTenderPageByUserId?userId="
				+ TeachPal.currentUser.getId();
		StringRequest request = new StringRequest(url,
				new BackOrderInfoBuyTenderListResponse(this, taskId),
				new BackOrderInfoBuyErrorDismiss(this));
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
		ProgressDialog.showProgress(getActivity(), -1);

	}

	private void openBusinessInfo() {

		OrderMessage firstMessage = this.messages.get(0);

		int busType = firstMessage.getBussinessType();
		Bundle args = new Bundle();
		// The business id goes under the same key for both types; only the action decides whether
		// the demand or the service info screen opens.
		args.putInt("argsInfoServiceId",
				firstMessage.getBussinessId());
		String from = "com.sydarel.heypal.ACTION_ADD_FRAGMENT";
		args.putString("argsFromDemandServer", from);
		String action = "com.sydarel.heypal.ACTION_INFO_SERVER";
		if (busType == 1) {
			action = "com.sydarel.heypal.ACTION_INFO_DEMAND";
		}
		BaseActivity
				.startActivity(getActivity(), action, args, BackActivity.class);

	}

	private void goBack() {
		finishWithTransition();
	}

}
