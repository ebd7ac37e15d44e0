/*
 * Robolectric tests for the order notice screen and the pages it opens, with the backend reached
 * by requests built from S plus a path. Each test builds its data with direct requests: users,
 * services, demands, bids and orders. It then switches the current user with as, opens that user's
 * notice list through openNotices, and checks the page's views against the stored records.
 * filledList, agreedBid and the sold-tasks helpers let several tests share the same opening steps.
 * setUp runs before each test, so every test starts from a reset fixture with reference data
 * loaded.
 */
package com.sydarel.teachpal;

import static com.sydarel.teachpal.DemandTest.S;
import static com.sydarel.teachpal.DemandTest.click;
import static com.sydarel.teachpal.DemandTest.login;
import static com.sydarel.teachpal.DemandTest.text;
import static com.sydarel.teachpal.OrderFlowTest.as;
import static com.sydarel.teachpal.OrderFlowTest.started;
import static com.sydarel.teachpal.ShellFixture.clickInDialog;
import static com.sydarel.teachpal.ShellFixture.dialogText;
import static com.sydarel.teachpal.ShellFixture.enc;
import static com.sydarel.teachpal.ShellFixture.get;
import static com.sydarel.teachpal.ShellFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.BackTaskActivity;
import com.sydarel.teachpal.domain.OrderMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The order notices (user 149), the owner's and the buyer's business pages, and the bids. */
@RunWith(RobolectricTestRunner.class)
public class OrderPagesTest {

	@Before
	public void setUp() throws Exception {
		// The reset runs before the load, so the reference data goes into the fresh state and is
		// not wiped by the reset.
		ShellFixture.reset();
		ShellFixture.loadReferenceData();
	}

	static int order(int buyer, int seller, int service) throws Exception {
		// The order is created with type 0, status 0, unit price 25 and teaching time 5. The
		// method returns the orderId field of the JSON reply. The name goes through enc so its
		// characters survive the query string.
		return JSON.parseObject(get(S + "orders/addOrder?type=0&status=0&bussinessId=" + service + "&userId=" + buyer
				+ "&servicesUserId=" + seller + "&name=" + enc("吉他入门") + "&unitPrice=25&teachingTime=5")).getIntValue("orderId");
	}

	/** The current user's order notices; opens the group of that business. */
	static Activity openNotices(int businessId, String action) throws Exception {
		// The activity is started with the order-item action, and the list on it holds the current
		// user's notices.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackTaskActivity.class)
				.setAction("com.sydarel.heypal.ACTION_ORDER_ITEM");
		Activity a = Robolectric.buildActivity(BackTaskActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		// The loop below starts at 1 because position 0 is not a notice, so the wait needs more
		// than one row.
		waitFor(() -> list.getAdapter() != null && list.getCount() > 1);
		for (int i = 1; i < list.getCount(); i++) {
			// Each item is a list of OrderMessage, and its first entry carries the business id
			// that the row is matched on. The first matching row is clicked, and started(action)
			// returns the activity that the click opened.
			if (((OrderMessage) ((List<?>) list.getItemAtPosition(i)).get(0)).getBussinessId() == businessId) {
				list.performItemClick(null, i, i);
				return started(action);
			}
		}
		// Failing here, instead of returning null, makes a missing notice show up as a failure at
		// the point where it is opened.
		throw new AssertionError("no notice of " + businessId);
	}

	static ListView filledList(Activity a, int rows) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.list);
		// The count must equal rows plus the row at position 0, so filledList(a, 1) waits for
		// getCount() == 2. The wait also needs the progress indicator to be gone, so the caller
		// reads a settled list.
		waitFor(() -> list.getAdapter() != null && list.getCount() == rows + 1 && !DemandTest.progressShowing());
		return list;
	}

	@Test
	public void serviceNoticesOpenTheOwnersAndTheBuyersPages() throws Exception {
		int seller = login(3);
		int other = ServiceTest.addService(seller);
		int service = ServiceTest.addService(seller);
		int buyer = login(1);
		// The order on the other service gives the seller a second notice group, so openNotices
		// has to choose the right one by business id.
		order(buyer, seller, other);
		int id = order(buyer, seller, service);
		get(S + "orders/updateOrder?orderId=" + id + "&status=1");
		get(S + "orders/updateOrder?orderId=" + id + "&status=2");

		// From here on the notices and pages are the seller's.
		as(seller);
		Activity info = openNotices(service, "ACTION_ORDER_INFO");
		waitFor(() -> info.getString(R.string.order_btn_opened).equals(text(info, R.id.frag_order_info_status)));
		ListView list = filledList(info, 1);
		// Opening the page must mark every stored notice to the seller about this service as read
		// (isRead 1).
		for (Object notice : StandIns.backend().t("notices"))
			if (((java.util.Map<?, ?>) notice).get("receiverId").equals(seller)
					&& ((java.util.Map<?, ?>) notice).get("bussinessId").equals(service))
				assertEquals(1, ((java.util.Map<?, ?>) notice).get("isRead"));
		// Confirming the owner's cancel button moves the status text from opened to paused.
		confirmIn(info, R.id.frag_order_info_btn_cancel);
		waitFor(() -> info.getString(R.string.order_btn_paused).equals(text(info, R.id.frag_order_info_status)));
		// The cancel also sets the service's stored status to 0.
		assertEquals(0, JSON.parseObject(get(S + "services/getServiceByTopicId?userId=" + seller + "&topicId=" + service))
				.getJSONObject("service").getIntValue("status"));
		// Row 1 is the single order under the row at position 0.
		list.performItemClick(null, 1, 1);
		started("ACTION_ORDER_DETAIL_SERVICE");

		as(buyer);
		// The buyer reaches a different page for the same service's notice, and that page's row
		// opens the plain order detail.
		Activity buy = openNotices(service, "ACTION_ORDER_INFO_BUY");
		filledList(buy, 1).performItemClick(null, 1, 1);
		started("ACTION_ORDER_DETAIL");
		click(buy, R.id.frag_order_info_buy_btn_more);
		// The buyer page's more button opens the service page, and the service id is passed under
		// argsInfoServiceId.
		assertEquals(service, started("ACTION_INFO_SERVER").getIntent().getIntExtra("argsInfoServiceId", 0));
	}

	static int newTask(int owner) throws Exception {
		ShellFixture.addTask(owner, "英语辅导");
		// The id is read back as the owner's newest task, so it is the task just added.
		return DemandTest.newest("tasks/getTaskPageByUserId", owner).getIntValue("id");
	}

	static void bid(int bidder, int task) throws Exception {
		get(S + "tender/addTender?userId=" + bidder + "&taskId=" + task + "&title=" + enc("我来") + "&declaration=" + enc("有经验"));
	}

	@Test
	public void aDemandsNoticesOpenItsPageBesideAServiceOfTheSameOldNumber() throws Exception {
		int owner = login(3);
		// With a sequence for each table, adding to the one behind would reach the same id.
		int service = ServiceTest.addService(owner), task = newTask(owner);
		// Each loop steps the lower id until the two meet. For example, service 4 and task 2 add
		// tasks 3 and 4; then service < task is false and both ids are 4. The second loop covers
		// the reverse case.
		while (task < service)
			task = newTask(owner);
		while (service < task)
			service = ServiceTest.addService(owner);
		int buyer = login(1);
		bid(buyer, task);
		// With a bid on the demand and an order on the service, both businesses have notices under
		// the same id.
		order(buyer, owner, service);

		as(owner);
		// The demand's notice must open its bid list: the one row's agree button is visible, and
		// that button belongs to bid rows.
		ListView bids = filledList(openNotices(task, "ACTION_ORDER_INFO"), 1);
		assertEquals(View.VISIBLE, bids.getAdapter().getView(1, null, bids)
				.findViewById(R.id.list_item_order_task_btn_agree).getVisibility());
	}

	/** A demand of the owner with one bid, agreed on the owner's business page; gives the bidder. */
	static int agreedBid(int owner) throws Exception {
		// The bidder logs in after the demand exists, so as(owner) is needed to make the owner
		// current again before the notices are opened.
		int task = newTask(owner), bidder = login(1);
		bid(bidder, task);
		as(owner);
		ListView bids = filledList(openNotices(task, "ACTION_ORDER_INFO"), 1);
		View row = bids.getAdapter().getView(1, null, bids);
		// getView builds the bid row, and performClick runs its agree listener; the dialog's
		// submit then confirms the agreement.
		row.findViewById(R.id.list_item_order_task_btn_agree).performClick();
		clickInDialog(R.id.dialog_message_submit);
		// The method returns only once the agreed marker shows, so callers find the order already
		// made.
		waitFor(() -> row.findViewById(R.id.list_item_order_task_btn_agreed).getVisibility() == View.VISIBLE);
		return bidder;
	}

	/** The "sold tasks" page, a fragment of the order screen's pager. */
	static android.support.v4.app.Fragment soldTasksPage(BackActivity a) {
		// The pager's fragments are found by the tag that FragmentPagerAdapter gives them,
		// android:switcher:<pager id>:<position>, and position 3 is the sold-tasks page. The
		// lookup goes through the child fragment manager of the fragment in fragment_container.
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":3");
	}

	/** The "sold tasks" page's list, while the pager holds its view. */
	static ListView soldTasks(BackActivity a) {
		View page = soldTasksPage(a).getView();
		// While another page is current, the pager may have dropped this page's view; null is
		// returned then.
		return page == null ? null : (ListView) page.findViewById(R.id.list_bigline);
	}

	/** My orders, on the "sold tasks" page with its one order. */
	static BackActivity openSoldTasks() throws Exception {
		BackActivity a = DemandTest.open("ACTION_USER_ORDER", null);
		((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(3);
		// Idling lets the pager attach page 3 before its list is looked up.
		DemandTest.idle();
		waitFor(() -> soldTasks(a).getCount() == 1);
		return a;
	}

	@Test
	public void soldTasksListTheOrdersOnTheOwnersDemands() throws Exception {
		int owner = login(2), bidder = agreedBid(owner);
		// The one sold-task row is at position 0; unlike the notice lists, this list has no row
		// ahead of the orders.
		soldTasks(openSoldTasks()).performItemClick(null, 0, 0);
		BackActivity pay = OrderFlowTest.started("ACTION_ORDER_DETAIL");
		// The detail opened from a sold task shows type 0 status, and its left button reads
		// pay-in-progress.
		OrderFlowTest.waitStatus(pay, R.string.order_type_0);
		assertEquals(pay.getString(R.string.order_pay_ing), text(pay, R.id.frag_order_detail_btn_left));
		// The bidder has no type-1 order details of their own.
		assertEquals(0, JSON.parseObject(get(S + "orderDetails/getUserOrderDetailsPageByUserId?userId=" + bidder + "&type=1"))
				.getJSONObject("orderDetailsPage").getJSONArray("content").size());
	}

	@Test
	public void soldTasksShowTheirRowsAgainAfterComingBack() throws Exception {
		agreedBid(login(2));
		BackActivity a = openSoldTasks();
		ListView list = soldTasks(a);
		// With one row, the last visible position is 0, so the whole list fits on screen.
		assertEquals("all rows show", 0, list.getLastVisiblePosition());
		((AbsListView.OnScrollListener) soldTasksPage(a))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // at its end: page 2
		// Going to page 0 and back to 3 makes the pager build page 3's view again.
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		pager.setCurrentItem(0);
		DemandTest.idle();
		pager.setCurrentItem(3);
		DemandTest.idle();
		// The wait needs a new ListView instance that shows the one row again, so a page that
		// loses its rows after the scroll to its end fails here.
		waitFor(() -> soldTasks(a) != list && soldTasks(a).getCount() == 1);
	}

	static void confirmIn(Activity a, int id) {
		// The click opens the message dialog, and the dialog's submit confirms it.
		click(a, id);
		clickInDialog(R.id.dialog_message_submit);
	}

	@Test
	public void bidsAreAgreedOrRefusedOnTheDemandsPage() throws Exception {
		int owner = login(2);
		int task = newTask(owner);
		// The two bidders log in separately, so there are two bid rows.
		int[] bidders = { login(1), login(1) };
		for (int b : bidders)
			bid(b, task);

		as(owner);
		Activity info = openNotices(task, "ACTION_ORDER_INFO");
		ListView list = filledList(info, 2);
		// Row 1 is the first bid; getView builds it so its buttons can be clicked directly.
		View first = list.getAdapter().getView(1, null, list);
		first.findViewById(R.id.list_item_order_task_btn_agree).performClick();
		// The pattern lets any whitespace separate the bidder, title and price lines, and it
		// allows any text after the price.
		assertTrue(dialogText(R.id.dialog_message_message).matches("抢单人：学员\\s+名称：我来\\s+酬劳：\\$12.5[\\s\\S]*"));
		clickInDialog(R.id.dialog_message_submit);
		waitFor(() -> first.findViewById(R.id.list_item_order_task_btn_agreed).getVisibility() == View.VISIBLE);
		waitFor(() -> DemandTest.dialogShows("您已同意了学员的抢单，订单已经创建，请及时处理"));
		// This second submit closes the follow-up dialog that confirms the order was created.
		clickInDialog(R.id.dialog_message_submit);
		View second = list.getAdapter().getView(2, null, list);
		second.findViewById(R.id.list_item_order_task_btn_refuse).performClick();
		assertEquals("您确定拒绝学员的抢单请求吗？", dialogText(R.id.dialog_message_message));
		clickInDialog(R.id.dialog_message_submit);
		waitFor(() -> second.findViewById(R.id.list_item_order_task_btn_refused).getVisibility() == View.VISIBLE);

		// The first tender entry is taken as the agreed bidder.
		JSONObject agreed = JSON.parseObject(get(S + "tender/getTenderUserPageByUserId?taskId=" + task))
				.getJSONObject("tenderUserPage").getJSONArray("content").getJSONObject(0);
		int bidder = agreed.getIntValue("userId");
		// The wait covers the time until the order is stored. Exactly one order must exist, so the
		// refusal created none.
		waitFor(() -> JSON.parseObject(get(S + "orderDetails/getOrderDetailsPageByUserId?userId=" + owner))
				.getJSONObject("orderDetailsPage").getJSONArray("content").size() == 1);
		JSONObject order = JSON.parseObject(get(S + "orderDetails/getOrderDetailsPageByUserId?userId=" + owner))
				.getJSONObject("orderDetailsPage").getJSONArray("content").getJSONObject(0);
		// The agreed order is type 1, with the bidder on the service side.
		assertEquals(1, order.getIntValue("type"));
		assertEquals(bidder, order.getIntValue("servicesUserId"));

		as(bidder);
		// The bidder's own page shows the same bid as agreed.
		Activity mine = openNotices(task, "ACTION_ORDER_INFO_BUY");
		ListView bids = filledList(mine, 1);
		View row = bids.getAdapter().getView(1, null, bids);
		assertEquals(View.VISIBLE, row.findViewById(R.id.list_item_order_message_task_btn_agreed).getVisibility());
	}

	@Test
	public void aBiddersPageShowsThePriceOfItsOwnTask() throws Exception {
		int owner = login(2), task = newTask(owner);
		get(S + "tasks/addTasks?uId=" + owner + "&title=x&intro=x&price=30&finishTime=3&descPicture=&videoChannelId="
				+ TeachPal.videoChannelList.get(0).getId() + "&categoriesId=" + TeachPal.categoryList.get(0).getId());
		// The later demand is priced 30. The bidder bids on both demands, so the page must not
		// take its price from the later one.
		int later = DemandTest.newest("tasks/getTaskPageByUserId", owner).getIntValue("id"), bidder = login(1);
		int tender = JSON.parseObject(get(S + "tender/addTender?userId=" + bidder + "&taskId=" + task + "&title=a&declaration=b"))
				.getIntValue("tenderId");
		bid(bidder, later);
		get(S + "tender/updateTenderStatus?tenderId=" + tender + "&status=2");
		Activity mine = openNotices(task, "ACTION_ORDER_INFO_BUY");
		filledList(mine, 1);
		// The page for the first demand shows $12.5, not the 30 of the later demand.
		assertEquals("$12.5", text(mine, R.id.frag_order_info_buy_price));
	}

	/** A notice, already read, of a business with no bids or orders behind it: its page closes the spinner. */
	@Test
	public void noticesWithNothingBehindThemCloseTheSpinner() throws Exception {
		// The owner has a demand and a service, and a second user receives two of the notices.
		int owner = login(3), task = newTask(owner), service = ServiceTest.addService(owner), other = login(1);
		// Each entry is receiver, business type, business id and the action that openNotices
		// expects.
		Object[][] notices = { { owner, 1, task, "ACTION_ORDER_INFO" }, { other, 1, task, "ACTION_ORDER_INFO_BUY" },
				{ other, 0, service, "ACTION_ORDER_INFO_BUY" } };
		for (Object[] n : notices) {
			java.util.Map<String, Object> notice = new java.util.HashMap<String, Object>();
			notice.put("senderId", 149);
			notice.put("receiverId", n[0]);
			notice.put("bussinessType", n[1]);
			notice.put("bussinessId", n[2]);
			notice.put("belongUserId", owner);
			notice.put("title", "课");
			notice.put("message", "通知");
			notice.put("isRead", 1);
			// The notice is stored directly, with no bid or order behind it.
			StandIns.backend().insert("notices", notice);
			as((Integer) n[0]);
			openNotices((Integer) n[2], (String) n[3]);
			// Each page must close its progress indicator even though its lists stay empty.
			waitFor(() -> !DemandTest.progressShowing());
		}
	}

	/** All my orders, as the buyer: both parties by name, and again once the screen is made anew. */
	@Test
	public void myOrdersNameBothPartiesAndShowAgainWhenMadeAnew() throws Exception {
		int seller = login(3), service = ServiceTest.addService(seller), buyer = login(1);
		get(S + "user/updateUserByUserId?id=" + buyer + "&nickname=" + enc("买方"));
		order(buyer, seller, service);
		as(buyer);
		// The activity is built through a controller so it can be recreated later in the test.
		ActivityController<BackActivity> c = Robolectric.buildActivity(BackActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), BackActivity.class).setAction(ShellFixture.A + "ACTION_USER_ORDER")).setup();
		View row = firstOrder(c.get());
		// The buyer row shows the nickname set above, and the seller row shows the seller's name,
		// each after its label.
		assertEquals(c.get().getString(R.string.n18_order_buyer) + "买方", ((TextView) row.findViewById(R.id.list_item_order_buyer)).getText().toString());
		assertEquals(c.get().getString(R.string.n18_order_server) + "学员", ((TextView) row.findViewById(R.id.list_item_order_seller)).getText().toString());
		// recreate destroys the activity and builds it again; firstOrder then waits for the new
		// instance's list to fill.
		c.recreate();
		firstOrder(c.get());
	}

	static View firstOrder(BackActivity a) throws Exception {
		// The count must exceed 1 because position 0 is not an order; row 1 is the first order.
		waitFor(() -> OrderFlowTest.visibleList(a) != null && OrderFlowTest.visibleList(a).getCount() > 1);
		ListView list = OrderFlowTest.visibleList(a);
		return list.getAdapter().getView(1, null, list);
	}
}
