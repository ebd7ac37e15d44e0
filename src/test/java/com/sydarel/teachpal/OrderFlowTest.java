/*
 * Walks a service order through its statuses with two users: a level-3 seller who publishes a
 * service and a level-1 buyer who recharges a wallet and buys it. The session is switched between
 * them with as(), which reloads the user from the server into TeachPal's static fields. balance()
 * also switches the session, so the user last queried is the one the next screen acts as. New
 * screens are taken from the application's started-activity queue and built as BackActivity, and
 * order status is read from the detail screen's status text by polling.
 */
package com.sydarel.teachpal;

import static com.sydarel.teachpal.DemandTest.S;
import static com.sydarel.teachpal.DemandTest.click;
import static com.sydarel.teachpal.DemandTest.login;
import static com.sydarel.teachpal.DemandTest.text;
import static com.sydarel.teachpal.ShellFixture.clickInDialog;
import static com.sydarel.teachpal.ShellFixture.get;
import static com.sydarel.teachpal.ShellFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserParse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A service order from "buy" to the comment, the refunds, and the unpaid payment stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

	@Before
	public void setUp() throws Exception {
		ShellFixture.reset();
		ShellFixture.loadReferenceData();
		// Payment through PayTask is set not to succeed, so an order is paid only when the wallet
		// covers it.
		PayTask.setPaid(false);
	}

	/** Makes the user the app's session user, as the server has it now. */
	static void as(int id) throws Exception {
		// Only the user and extra info are replaced, and the loggedIn flag set by login stays as
		// it is.
		UserParse u = ResponseParser.parseUser(get(S + "user/getUserById?userId=" + id));
		TeachPal.currentUser = u.getUser();
		TeachPal.userExtraInfo = u.getUserExtraInfo();
	}

	static double balance(int id) throws Exception {
		// Reads the balance from freshly loaded extra info and leaves this user as the session
		// user.
		as(id);
		return Double.parseDouble(TeachPal.userExtraInfo.getBalance());
	}

	/**
	 * The nanoTime trade number keeps each recharge distinct.
	 */
	static void recharge(int id, int cash) throws Exception {
		get(S + "financial/recharge?userId=" + id + "&cash=" + cash + "&outTradeNo=t" + System.nanoTime()
				+ "&brief=x&type=1&clazz=1");
	}

	/** The screen the app started last (a new BackActivity). */
	static BackActivity started(String action) {
		// Reads the application's queue rather than one activity's, so it works whichever screen
		// started the next one.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.sydarel.heypal." + action, next.getAction());
		BackActivity a = Robolectric.buildActivity(BackActivity.class, next).setup().get();
		DemandTest.idle();
		return a;
	}

	static void waitStatus(Activity a, int statusRes) throws Exception {
		waitFor(() -> a.getString(statusRes).equals(text(a, R.id.frag_order_detail_tv_status)));
	}

	static void confirm(Activity a, int buttonId) {
		click(a, buttonId);
		clickInDialog(R.id.dialog_message_submit);
	}

	/** The buyer's "buy" on the service page, then submit and pay: the order waits for the seller. */
	static BackActivity buyAndPay(int service) throws Exception {
		BackActivity page = ServiceTest.openService(service);
		click(page, R.id.frag_info_server_btn_submit);
		BackActivity a = started("ACTION_ORDER_DETAIL");
		assertEquals(a.getString(R.string.order_status_unsubmit), text(a, R.id.frag_order_detail_tv_status));
		// The left button first submits the order (order_type_0) and then pays it (order_type_1).
		click(a, R.id.frag_order_detail_btn_left);
		waitStatus(a, R.string.order_type_0);
		click(a, R.id.frag_order_detail_btn_left);
		waitStatus(a, R.string.order_type_1);
		assertEquals(a.getString(R.string.toast_pay_success), ShadowToast.getTextOfLatestToast());
		return a;
	}

	/** The first row of a "my orders" page opens its detail screen. */
	static BackActivity openFromMyOrders(int page, String action) throws Exception {
		BackActivity a = DemandTest.open("ACTION_USER_ORDER", null);
		((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(page);
		DemandTest.idle();
		// The list loads from the server, and row 0 is not an order, so a count over 1 means the
		// first order is at row 1, the row clicked next.
		waitFor(() -> {
			ListView list = visibleList(a);
			return list != null && list.getCount() > 1;
		});
		ListView list = visibleList(a);
		list.performItemClick(null, 1, 1);
		return started(action);
	}

	static ListView visibleList(Activity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page on screen is the pager child whose left edge equals the pager's scroll
			// offset, and only pages holding list_bigline count.
			if (page.getLeft() - pager.getScrollX() == 0 && page.findViewById(R.id.list_bigline) != null)
				return (ListView) page.findViewById(R.id.list_bigline);
		}
		return null;
	}

	@Test
	public void wholeOrder() throws Exception {
		int seller = login(3);
		int service = ServiceTest.addService(seller);
		int buyer = login(1);
		recharge(buyer, 100);
		as(buyer);
		buyAndPay(service);
		// The buyer's 100 drops to 75, so the order took 25 from the wallet.
		assertEquals(75, balance(buyer), 0.001);

		as(seller);
		// Page 2 of my orders lists the seller's sold orders, and page 1 lists the buyer's
		// purchases.
		BackActivity sold = openFromMyOrders(2, "ACTION_ORDER_DETAIL_SERVICE");
		waitStatus(sold, R.string.order_type_1);
		// The seller's right button accepts (order_type_2); then the buyer's right button confirms
		// (order_type_3) and the buyer's left button opens the comment dialog (order_type_4).
		confirm(sold, R.id.frag_order_detail_btn_right);
		waitStatus(sold, R.string.order_type_2);

		as(buyer);
		BackActivity bought = openFromMyOrders(1, "ACTION_ORDER_DETAIL");
		waitStatus(bought, R.string.order_type_2);
		confirm(bought, R.id.frag_order_detail_btn_right);
		waitStatus(bought, R.string.order_type_3);

		click(bought, R.id.frag_order_detail_btn_left);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_topic_message)).setText("讲得清楚");
		((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_topic_ratingbar)).setRating(4);
		clickInDialog(R.id.dialog_topic_submit);
		waitStatus(bought, R.string.order_type_4);
		// The comment is stored under the service id as its topic, with the typed text and a score
		// equal to the rating.
		com.alibaba.fastjson.JSONObject comment = JSON.parseObject(get(S
				+ "servicesComment/getServicesCommentPageByTopicId?topicId=" + service))
				.getJSONObject("commentPage").getJSONArray("content").getJSONObject(0);
		assertEquals("讲得清楚", comment.getString("content"));
		assertEquals(4, comment.getIntValue("score"));
	}

	@Test
	public void paidOrdersAreCancelledWithARefund() throws Exception {
		int seller = login(3);
		int service = ServiceTest.addService(seller);
		int buyer = login(1);
		recharge(buyer, 60);
		as(buyer);
		// The buyer cancels while the order waits for the seller.
		BackActivity a = buyAndPay(service);
		// Cancelling from order_type_1 moves the order to order_type_6 and returns the whole 60.
		confirm(a, R.id.frag_order_detail_btn_left);
		waitStatus(a, R.string.order_type_6);
		assertEquals(60, balance(buyer), 0.001);

		// The seller declines a paid order with "cancel": the buyer gets the money back.
		buyAndPay(service);
		as(seller);
		BackActivity sold = openFromMyOrders(2, "ACTION_ORDER_DETAIL_SERVICE");
		waitStatus(sold, R.string.order_type_1);
		// The seller's left button on a paid order cancels it, and the buyer's balance again ends
		// at 60.
		confirm(sold, R.id.frag_order_detail_btn_left);
		waitStatus(sold, R.string.order_type_6);
		assertEquals(60, balance(buyer), 0.001);
	}

	@Test
	public void aShortWalletPaysThroughTheUnpaidStandIn() throws Exception {
		int seller = login(3);
		int service = ServiceTest.addService(seller);
		int buyer = login(1);
		// Ten is below the 25 taken in the other tests and PayTask does not pay, so paying must
		// fail.
		recharge(buyer, 10);
		as(buyer);
		BackActivity page = ServiceTest.openService(service);
		click(page, R.id.frag_info_server_btn_submit);
		BackActivity a = started("ACTION_ORDER_DETAIL");
		click(a, R.id.frag_order_detail_btn_left);
		waitStatus(a, R.string.order_type_0);
		click(a, R.id.frag_order_detail_btn_left);
		waitFor(() -> a.getString(R.string.toast_pay_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(a.getString(R.string.order_type_0), text(a, R.id.frag_order_detail_tv_status));
		// The failed payment leaves the wallet at 10 and the order at status 0 on the server as
		// well.
		assertEquals(10, balance(buyer), 0.001);
		assertTrue(JSON.parseObject(get(S + "orderDetails/getOrderDetailsPageByUserId?userId=" + buyer))
				.getJSONObject("orderDetailsPage").getJSONArray("content").getJSONObject(0).getIntValue("status") == 0);

		// The push icon opens a chat with the seller.
		click(a, R.id.view_topbar_iv_push);
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.sydarel.heypal.ACTION_CHAT_INFO", chat.getAction());
		// The chat user's username is the seller's numeric id as text.
		assertEquals(seller + "", ((ChatUser) chat.getSerializableExtra("argsChatUser")).getUsername());
	}
}
