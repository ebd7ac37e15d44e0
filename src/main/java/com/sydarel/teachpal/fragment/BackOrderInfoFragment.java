/*
 * Shows the owner's side of an order-message thread, keyed on the first message of
 * "argsOrderMessageArray", where business type 1 is a demand and anything else a service. For a
 * demand, onStart loads the users who tendered for the task; for a service, it loads the service
 * status and the current user's order details. The status reaches showServiceStatus, which stores
 * it as the cancel button's tag and makes the button clickable. A click then opens a confirmation
 * dialog whose listener receives the message, and updateServiceStatus flips the service between
 * opened and paused based on that tag. Unread messages are reported as read on every start.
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
import com.sydarel.teachpal.adapter.TenderAdapter;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.domain.OrderMessage;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.ArrayList;

public class BackOrderInfoFragment extends BaseBackFragment implements
		AdapterView.OnItemClickListener {

	private TextView businessTitleView;
	/**
	 * cancelButton also holds state: its tag is the last status passed to showServiceStatus, and
	 * showCancelDialog and updateServiceStatus unbox it.
	 */
	TextView priceView,cancelButton;
	private TextView locateView;
	private TextView statusView;
	ListView orderList;
	/**
	 * Scroll state saved on each item click: the first visible adapter position and the first
	 * child's top offset.
	 */
	int listPosition, listOffset=0;
	ArrayList<OrderMessage> messages;

	TenderAdapter tenderAdapter;
	OrderMessageAdapter detailAdapter;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_topbar_iv_back:
			goBack();
			break;
		case R.id.frag_order_info_btn_cancel:
			// In this class the button gets this fragment as click listener only in
			// showServiceStatus cases 0 and 1, so when this runs, its tag holds one of those
			// values.
			OrderMessage firstMessage = messages.get(0);
			showCancelDialog(firstMessage);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listPosition = orderList.getFirstVisiblePosition();
		try {
			// A null first child, when nothing is laid out, is caught, and listOffset keeps its
			// old value.
			listOffset = orderList.getChildAt(0).getTop();
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

		// Demand threads ignore row clicks; only service threads open an order detail.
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
		businessTitleView = (TextView) view.findViewById(R.id.frag_order_info_title);
		priceView = (TextView) view.findViewById(R.id.frag_order_info_price);
		locateView = (TextView) view
				.findViewById(R.id.frag_order_info_locate);
		statusView = (TextView) view.findViewById(R.id.frag_order_info_status);
		cancelButton = (TextView) view.findViewById(R.id.frag_order_info_btn_cancel);
		View headerView = View.inflate(hostActivity, R.layout.view_head_order,
				null);
		orderList = (ListView) view.findViewById(R.id.list);
		// The header is added before any adapter is set in this class, as ListView requires on
		// older platform versions.
		orderList.addHeaderView(headerView);
		orderList.setOnItemClickListener(this);
		
	}

	@Override
	public void onStart() {

		// Runs before super.onStart on every start, so the header and data are refreshed whenever
		// the fragment becomes visible again.
		bindHeader();
		loadDetails();
		markMessagesRead();

		super.onStart();
		
	}

	private void openOrderDetail(AdapterView<?> parent, int position) {
		// The header row at position 0 carries no data and yields null, which the check skips; the
		// other rows must be Order instances.
		Order order = (Order) parent.getItemAtPosition(position);
		if (order != null) {
			Bundle args = new Bundle();

			args.putSerializable("argsOrder", order);
			BaseActivity.startActivity(getActivity(),
					"com.sydarel.heypal.ACTION_ORDER_DETAIL_SERVICE", args,
					BackActivity.class);
		}
	}

	private void bindHeader() {
		OrderMessage firstMessage = this.messages.get(0);
		int type = firstMessage.getBussinessType();

		if (type == 1) {
			setTitleText("需求业务通知");
			cancelButton.setText(R.string.cancel_demand);
			locateView.setText(R.string.order_demand_pricename);
		} else {
			setTitleRes(R.string.oder_item_noti_title_server);
			cancelButton.setText(R.string.cancel_service);
			locateView.setText(R.string.order_service_pricename);
		}
		String title = firstMessage.getTitle();
		businessTitleView.setText(title);
	}

	private void loadDetails() {
		OrderMessage firstMessage = this.messages.get(0);
		int type = firstMessage.getBussinessType();
		// order attached to demand
		if (type == 1) {
			// For a demand, the business id is used as the task id of the tender query.
			loadTenderUser(firstMessage.getBussinessId());
		} else {
			// order attached to service
			loadServiceStatus(firstMessage.getBussinessId());
			// Two independent requests: only the order-details request shows a progress dialog,
			// and the status request has its own error listener.
			loadUserOrderDetails(firstMessage.getBussinessId());
		}
	}

	// reports the unread messages as read
	private void markMessagesRead() {
		// Builds a comma list of unread ids and drops the trailing comma; for ids 3 and 7 the
		// query becomes "?messageIds=3,7". With no unread message, lastIndexOf gives -1 and
		// nothing is sent.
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
					new BackOrderInfoResponse(this),
					new BackOrderInfoErrorToast(this));
			VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
					request);

			ProgressDialog.showProgress(getActivity(), -1);
		}
	}

	private void loadUserOrderDetails(int businessId) {
		String url = "http://api.lessons-app.example/orderDetails/getUserOrderDetailsPageByUserId?userId="
				+ TeachPal.currentUser.getId() + "&type=0";
		StringRequest request = new StringRequest(url,
				new BackOrderInfoOrderResponse(this),
				new BackOrderInfoDismissError(this));
		ProgressDialog.showProgress(getActivity(), -1);
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}

	private void loadTenderUser(int taskId) {

		String url = "http://api.lessons-app.example/tender/getTenderUserPageByUserId?taskId=" + taskId;
		StringRequest request = new StringRequest(url,
				new BackOrderInfoTenderResponse(this),
				new BackOrderInfoDismissError(this));
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
		ProgressDialog.showProgress(getActivity(), -1);
	}

	private void showCancelDialog(final OrderMessage message) {
		// Picks the dialog text. Demands always get the cancel text. For services, tag 1 (opened)
		// gives the pause text and any other tag the open text, so a service showing status 0 asks
		// to open.
		int bodyRes = R.string.dialog_alert_body_service_cancel;
		if (message.getBussinessType() != 1) {
			bodyRes = R.string.dialog_alert_body_service_open;
			if ((Integer) cancelButton.getTag() == 1) {
				bodyRes = R.string.dialog_alert_body_service_pause;
			}
		}
		MessageDialog dialog = new MessageDialog(getActivity(),
				R.string.dialog_message_title_1, bodyRes, false);

		// The confirm listener receives the same message, so it sees the business type and id the
		// dialog text was chosen from.
		dialog.setListener(new BackOrderInfoConfirmAccept(this,message));
		dialog.show();

	}

	// status: 0 paused, 1 opened, 2 locked, 10 closed
	final void showServiceStatus(int status) {
		// Grey is the default. Only statuses 0 and 1 turn the text black and attach the click
		// listener here; 2 and 10 only relabel. Any other value leaves the labels unchanged while
		// still overwriting the tag.
		cancelButton.setTextColor(getResources().getColor(R.color.gray_1));
		cancelButton.setTag(status);
		switch (status) {
		case 0:
			statusView.setText(R.string.order_btn_paused);
			cancelButton.setText(R.string.order_btn_open);
			cancelButton.setOnClickListener(this);
			cancelButton.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			statusView.setText(R.string.order_btn_opened);
			cancelButton.setText(R.string.order_btn_pause);
			cancelButton.setTextColor(getResources().getColor(R.color.black));
			cancelButton.setOnClickListener(this);
			break;
		case 2:
			statusView.setText(R.string.order_btn_locked);
			cancelButton.setText(R.string.order_btn_locked);
			cancelButton.setTextColor(getResources().getColor(R.color.gray_1));
			break;
		case 10:
			statusView.setText(R.string.order_btn_closed);
			cancelButton.setText(R.string.order_btn_closed);
			cancelButton.setTextColor(getResources().getColor(R.color.gray_1));
			break;
		}
	}

	private void goBack() {
		finishWithTransition();
	}

	void updateServiceStatus(OrderMessage message) {
		String url = "http://api.lessons-app.example/";
		// Only non-demand messages extend the base address. Tag 1 (opened) requests status 0
		// (paused), and any other tag requests status 1; for topic 42 that is currently opened,
		// the query ends "topicId=42&status=0".
		if (message.getBussinessType() != 1) {
			url += "services/updateServiceStatusByTopicId?topicId="
					+ message.getBussinessId();
			if ((Integer) cancelButton.getTag() == 1) {
				url += "&status=0";
			} else {
				url += "&status=1";
			}
		}

		StringRequest request = new StringRequest(url,
				new BackOrderInfoToggleResponse(this), new BackOrderInfoToggleError(this));
		ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}

	private void loadServiceStatus(int businessId) {
		// Queries by topic id and current user id, and shows no progress dialog.
		String url = "http://api.lessons-app.example/services/getServiceByTopicId?topicId=" + businessId
				+ "&userId=" + TeachPal.currentUser.getId();
		StringRequest request = new StringRequest(url,
				new BackOrderInfoStatusResponse(this),
				new BackOrderInfoIgnoreError(this));
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}

}
