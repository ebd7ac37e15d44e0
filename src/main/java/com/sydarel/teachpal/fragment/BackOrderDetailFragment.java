/*
 * Shows a buyer's order and moves it forward through status changes. onViewCreated reads the Order
 * from "argsOrder". showOrder then maps its status onto a five-step timeline, the status texts and
 * the two buttons, and sets actionCode. Clicks lead through onLeftClick or a confirm dialog to a
 * request builder; each sends one Volley request behind a progress dialog and names listener
 * classes for the reply. showChangedOrder is the way back in for a changed order. The order field
 * is the shared state: it is replaced there and read by every request builder.
 */
package com.sydarel.teachpal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.activity.BackTopActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.RequestSigner;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.widget.ItemKeyValue;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;
import com.sydarel.teachpal.widget.dialog.TopicDialog;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * The buyer's order: a new order from a service's "buy" is submitted (-1 -> 0) and paid (1); a paid
 * one can be cancelled with a refund (6); an accepted one is confirmed (3) or a cancel is asked (5);
 * a done one is commented (4).
 */
public class BackOrderDetailFragment extends BaseBackFragment {
	/**
	 * The timeline's step views in order; STEP_IDS, DATE_IDS and TIME_IDS share indexes, and
	 * LINE_IDS has four entries, each lit together with the step of the same index.
	 */
	private static final int[] STEP_IDS = { R.id.frag_order_detail_tv_status_1,
			R.id.frag_order_detail_tv_status_2, R.id.frag_order_detail_tv_status_3,
			R.id.frag_order_detail_tv_status_4, R.id.frag_order_detail_tv_status_5 };
	private static final int[] DATE_IDS = { R.id.frag_order_detail_tv_date_1,
			R.id.frag_order_detail_tv_date_2, R.id.frag_order_detail_tv_date_3,
			R.id.frag_order_detail_tv_date_4, R.id.frag_order_detail_tv_date_5 };
	private static final int[] TIME_IDS = { R.id.frag_order_detail_tv_time_1,
			R.id.frag_order_detail_tv_time_2, R.id.frag_order_detail_tv_time_3,
			R.id.frag_order_detail_tv_time_4, R.id.frag_order_detail_tv_time_5 };
	private static final int[] LINE_IDS = { R.id.frag_order_detail_line_1,
			R.id.frag_order_detail_line_2, R.id.frag_order_detail_line_3,
			R.id.frag_order_detail_line_4 };

	private View rootView;
	private TextView statusText, orderNum, descText, statusTitle, statusDesc;
	private TextView btnLeft, btnRight;
	private ItemKeyValue nameItem, sellerItem, finishItem, priceItem;
	/**
	 * The order on screen; replaced by showChangedOrder and read by every request builder.
	 */
	Order order;
	/**
	 * actionCode is the status sent after a successful SDK payment. showOrder resets it to -1 and
	 * sets it per status. cancelActionCode is the status sent when the cancel dialog is confirmed.
	 */
	int actionCode, cancelActionCode = 5;
	Handler handler = new OrderPayResultHandler(this);

	/**
	 * Looks views up under rootView, so it works only after onViewCreated has set rootView.
	 */
	private TextView text(int id) {
		return (TextView) rootView.findViewById(id);
	}

	private void showOrder() {
		int status = order.getStatus();
		String name = order.getName();
		String nickname = order.getNickname();
		String date = null, time = null;
		// The update time is split at spaces, and parts 0 and 1 become date and time. A blank
		// update time leaves both null, which clears the latest step's texts.
		if (!TextUtils.isEmpty(order.getUpdateTime())) {
			String[] parts = order.getUpdateTime().split(" ");
			date = parts[0];
			time = parts[1];
		}
		// Steps done: ordered, paid, accepted, completed, commented.
		int steps = status == 5 ? 2 : status == 11 ? 5 : (status >= 0 && status <= 4) ? status + 1 : 0;
		// E.g. status 2 lights the first three steps and puts the date and time under step 3.
		// Status 5 lights two steps and 11 lights all five. Any other status, such as -1, 6 or 10,
		// lights none.
		for (int i = 0; i < 5; i++) {
			text(STEP_IDS[i]).setSelected(i < steps);
			text(STEP_IDS[i]).setTextColor(i < steps ? Color.WHITE : Color.BLACK);
			if (i < 4) {
				rootView.findViewById(LINE_IDS[i]).setSelected(i < steps);
			}
		}
		// Only the latest reached step gets the update time; earlier steps keep whatever text they
		// already had.
		if (steps > 0) {
			text(DATE_IDS[steps - 1]).setText(date);
			text(TIME_IDS[steps - 1]).setText(time);
		}

		orderNum.setText(order.getOrderNo());
		// Every status starts with the left button shown, the right one hidden and no action; the
		// cases below only turn on what they need.
		btnLeft.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.GONE);
		actionCode = -1;
		String title = null;
		String text = null;
		// Each case sets the status label, the left button text, and a title and description built
		// from the seller nickname and service name. A status with no case leaves title and text
		// null.
		switch (status) {
		case -1:
			statusText.setText(R.string.order_status_unsubmit);
			btnLeft.setText(R.string.order_btn_place);
			title = "确认订单";
			text = "请核对订单信息后提交订单";
			break;
		case 0:
			statusText.setText(R.string.order_type_0);
			btnLeft.setText(R.string.order_pay_ing);
			// A successful SDK payment then sends status 1.
			actionCode = 1;
			title = "已下单未付款";
			text = "请尽快付款, " + nickname + "确认后开始服务";
			break;
		case 1:
			statusText.setText(R.string.order_type_1);
			btnLeft.setText(R.string.oder_btn_cancel);
			title = "等待卖家确认";
			text = "您已付款, 等待" + nickname + "确认, 24小时未确认订单将自动取消并退款";
			break;
		case 2:
		case 11:
			statusText.setText(status == 2 ? R.string.order_type_2 : R.string.order_type_11);
			btnLeft.setText(R.string.oder_btn_cancel);
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText(R.string.order_submit_ing);
			// Only these two statuses show the right button; actionCode becomes 3.
			actionCode = 3;
			// Days left = teaching days minus (day of year of the update time minus 1), shown as 0
			// when negative; e.g. 10 teaching days and day 4 give 10 - 3 = 7.
			int remain = order.getTeachingTime() - (Utils.getDayOfYear(order.getUpdateTime()) - 1);
			title = "服务已确认【剩余" + (remain >= 0 ? remain : 0) + "天】";
			text = nickname + "已确认您购买的" + name + "服务, 服务完成后请确认";
			break;
		case 3:
			statusText.setText(R.string.order_type_3);
			btnLeft.setText(R.string.order_comment_ing);
			actionCode = 4;
			title = "服务完成已付款";
			text = "您已确认" + name + "服务完成, 款项已付给" + nickname + ", 请评价";
			break;
		case 4:
			statusText.setText(R.string.order_type_4);
			btnLeft.setText(R.string.order_status_done_done);
			title = "服务已完成";
			text = name + "服务已完成";
			break;
		case 5:
			statusText.setText(R.string.order_type_5);
			btnLeft.setText(R.string.order_btn_refund_wait);
			title = "已申请取消";
			text = "您已申请取消" + name + "服务, 等待" + nickname + "确认";
			break;
		case 6:
		case 7:
			statusText.setText(status == 6 ? R.string.order_type_6 : R.string.order_type_7);
			btnLeft.setText(status == 6 ? R.string.order_type_6 : R.string.order_type_7);
			title = "订单已取消";
			text = name + "订单已取消";
			break;
		case 10:
			statusText.setText(R.string.order_type_10);
			btnLeft.setText(R.string.order_type_10);
			title = getString(R.string.order_type_10);
			text = name + title;
			break;
		}
		// Empty values keep the views' existing text rather than clearing it.
		if (!TextUtils.isEmpty(name)) {
			nameItem.setValue(name);
		}
		if (!TextUtils.isEmpty(nickname)) {
			sellerItem.setValue(nickname);
		}
		if (!TextUtils.isEmpty(order.getIntroduction())) {
			descText.setText(order.getIntroduction());
		}
		finishItem.setValue(order.getTeachingTime() + "天");
		priceItem.setValueColor(getResources().getColor(R.color.price_color));
		// At least one integer digit and exactly two decimals, e.g. 5.5 shows as $5.50.
		priceItem.setValue("$" + new DecimalFormat("#0.00").format(order.getUnitPrice()));
		statusTitle.setText(title);
		statusDesc.setText(text);
	}

	/**
	 * Shows the changed order; a just created one is first read back for its order number.
	 */
	static void showChangedOrder(BackOrderDetailFragment fragment, Order order) {
		fragment.order = order;
		// Sends the order's own status unchanged instead of a new one.
		if (order.getOrderNo() == null) {
			fragment.updateOrderStatus(order.getStatus());
		} else {
			fragment.showOrder();
		}
	}

	private void send(String url, com.android.volley.Response.Listener<String> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// Each request logs its URL and opens a progress dialog first; send never closes that
		// dialog itself.
		TeachPal.log("url:" + url);
		ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);
		VolleyRequestManager.getInstance(hostActivity).addToRequestQueue(
				new StringRequest(url, listener, errorListener));
	}

	private String encode(String text) {
		try {
			// A null text is sent as an empty value; Java always supports UTF-8, so the catch is
			// not reached in practice.
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private void createOrder() {
		// Status is set to 0 before signing, so the order is created as placed and unpaid.
		order.setStatus(0);
		send("http://api.service.example/orders/addOrder" + RequestSigner.sign(-1, order),
				new OrderIdResponseListener(this), new OrderIdErrorListener(this));
	}

	/**
	 * Sends status 0 for an order already at 0, with the confirm listener given true.
	 */
	private void confirmOrder() {
		send("http://api.service.example/orders/updateOrder?orderId=" + order.getOrderId()
				+ "&status=0", new OrderConfirmResponseListener(this, true),
				new OrderErrorListener(this));
	}

	final void updateOrderStatus(int orderStatus) {
		send("http://api.service.example/orders/updateOrder?orderId=" + order.getOrderId()
				+ "&status=" + orderStatus, new OrderUpdateResponseListener(this),
				new OrderUpdateErrorListener(this));
	}

	/**
	 * Pays from the wallet; when the balance is short, through the payment SDK.
	 */
	final void requestPay() {
		String balance = TeachPal.userExtraInfo.getBalance();
		// The wallet is used only when the balance is known and covers the whole unit price; e.g.
		// balance "20" against a price of 25.00 goes to the SDK.
		if (TextUtils.isEmpty(balance) || Double.parseDouble(balance) < order.getUnitPrice()) {
			// The SDK string joins out_trade_no, subject and total_fee as quoted key=value pairs
			// separated by '&', and AlipayRunnable runs it on a new thread.
			String payOrderInfo = "out_trade_no=\"" + order.getOrderNo() + "\"&subject=\""
					+ order.getName() + "\"&total_fee=\"" + order.getUnitPrice() + "\"";
			new Thread(new AlipayRunnable(this, payOrderInfo)).start();
			return;
		}
		// Wallet payment with type=0 and clazz=3: the current user is the operator, the seller is
		// forwardUid and the whole unit price is the cash.
		send("http://api.service.example/financial/pay?outTradeNo=" + order.getOrderNo()
				+ "&operatorId=" + TeachPal.currentUser.getId() + "&forwardUid="
				+ order.getServicesUserId() + "&brief=" + encode(order.getName())
				+ "&type=0&cash=" + order.getUnitPrice() + "&clazz=3",
				new BackOrderDetailPayResponse(this), new BackOrderDetailPayErrorHandler(this));
	}

	final void onAlipayResult(String resultInfo, JSONObject resultJson, String memo,
			String rawResult, boolean success) {
		// Only a successful SDK payment moves the order on, to actionCode; a failure shows a toast
		// and leaves the status as it was.
		if (success) {
			Toast.makeText(getActivity(), R.string.toast_pay_success, Toast.LENGTH_SHORT).show();
			updateOrderStatus(actionCode);
		} else {
			Toast.makeText(getActivity(), R.string.toast_pay_fail, Toast.LENGTH_SHORT).show();
		}
	}

	final void requestRefund() {
		// Mirrors the wallet payment but with clazz=4 and the buyer's user id as forwardUid,
		// returning the whole unit price.
		send("http://api.service.example/financial/refund?outTradeNo=" + order.getOrderNo()
				+ "&operatorId=" + TeachPal.currentUser.getId() + "&forwardUid="
				+ order.getUserId() + "&brief=" + encode(order.getName())
				+ "&type=0&cash=" + order.getUnitPrice() + "&clazz=4",
				new BackOrderDetailCancelResponse(this), new BackOrderDetailErrorHandler(this));
	}

	static void submitServiceComment(BackOrderDetailFragment fragment, int score, String content) {
		// The service's bussinessId goes as topicId, the score as given and the comment text
		// URL-encoded.
		fragment.send("http://api.service.example/servicesComment/addServicesComment?topicId="
				+ fragment.order.getBussinessId() + "&userId=" + TeachPal.currentUser.getId()
				+ "&orderId=" + fragment.order.getOrderId() + "&score=" + score + "&content="
				+ fragment.encode(content), new OrderTopicResponseListener(fragment),
				new OrderTopicErrorListener(fragment));
	}

	final void goBack() {
		finishWithTransition();
	}

	private void showDialog(int msgId, MessageDialogListener listener) {
		// All order dialogs share one title; only the message and the confirm listener vary.
		MessageDialog dialog = new MessageDialog(getActivity(), R.string.dialog_alert_title_order,
				msgId, false);
		dialog.setListener(listener);
		dialog.show();
	}

	private void onLeftClick() {
		// Branches on the stored status, not on actionCode, so statuses 4, 5, 6, 7 and 10 give a
		// left button that only leaves the screen.
		switch (order.getStatus()) {
		case -1:
			createOrder();
			break;
		case 0:
			confirmOrder();
			break;
		case 1:
			showDialog(R.string.dialog_alert_body_order_refund, new BackOrderDetailRefundConfirm(this));
			break;
		case 2:
		case 11:
			showDialog(R.string.dialog_alert_body_order_refund, new BackOrderDetailCancelConfirm(this));
			break;
		case 3:
			TopicDialog dialog = new TopicDialog(getActivity(), R.string.order_comment_ing);
			dialog.setListener(new OrderCommentSubmitListener(this));
			dialog.show();
			break;
		default:
			goBack();
			break;
		}
	}

	private void chatWithSeller() {
		// The seller's user id doubles as the chat username and the local part of the jid, e.g. id
		// 42 gives "42@" followed by the chat domain.
		String username = String.valueOf(order.getServicesUserId());
		String nick = order.getNickname();
		ChatUser user = ChatUserDao.getUserByUsername(getActivity(), username);
		// A seller not stored locally is saved with id -1 and no uuid, email or icon. It is added
		// to the roster in group "Friend" only when no roster entry exists. A known seller opens
		// exactly as stored.
		if (user == null) {
			String jid = username + "@" + "chat.service.example";
			user = new ChatUser(-1, null, username, nick, jid, null, null);
			ChatUserDao.insert(getActivity(), user);
			if (SmackManager.getInstance().getRosterEntry(jid) == null) {
				SmackManager.getInstance().addRosterEntry(jid, nick, new String[] { "Friend" });
			}
		}
		Bundle args = new Bundle();
		args.putSerializable("argsChatUser", user);
		// Opens the chat screen in BackTopActivity with the contact under "argsChatUser".
		BaseActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_CHAT_INFO", args,
				BackTopActivity.class);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frag_order_detail_btn_left:
			onLeftClick();
			break;
		case R.id.frag_order_detail_btn_right:
			// This button is visible only for statuses 2 and 11; confirming its dialog goes to
			// BackOrderDetailCompleteConfirm.
			showDialog(R.string.dialog_alert_body_order_confirm, new BackOrderDetailCompleteConfirm(this));
			break;
		case R.id.view_topbar_iv_push:
			chatWithSeller();
			break;
		case R.id.view_topbar_iv_back:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one started in onResume so the analytics start and end
		// calls pair up.
		com.umeng.analytics.MobclickAgent.onPageEnd("BuyerOrderDetailScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("BuyerOrderDetailScreen");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.order_detail);
		setPushVisible(false);
		// The push slot becomes the contact-seller icon, and its clicks lead to chatWithSeller.
		setPushIconVisible(true);
		pushIconView.setImageResource(R.drawable.icon_lianxi);

		rootView = view;
		orderNum = text(R.id.frag_order_detail_tv_num);
		statusText = text(R.id.frag_order_detail_tv_status);
		descText = text(R.id.frag_order_detail_tv_desc);
		statusTitle = text(R.id.frag_order_detail_tv_status_title);
		statusDesc = text(R.id.frag_order_detail_tv_status_desc);
		btnLeft = text(R.id.frag_order_detail_btn_left);
		btnRight = text(R.id.frag_order_detail_btn_right);
		nameItem = (ItemKeyValue) view.findViewById(R.id.frag_order_detail_ivk_name);
		sellerItem = (ItemKeyValue) view.findViewById(R.id.frag_order_detail_ivk_sellname);
		finishItem = (ItemKeyValue) view.findViewById(R.id.frag_order_detail_ikv_finish);
		priceItem = (ItemKeyValue) view.findViewById(R.id.frag_order_detail_ikv_price);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		// The arguments must hold the order under "argsOrder". showOrder runs at once and uses the
		// view fields, so it must come after they are looked up.
		order = (Order) getArguments().getSerializable("argsOrder");
		showOrder();
	}
}
