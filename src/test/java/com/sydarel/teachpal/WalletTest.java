/*
 * Drives the wallet screen end to end under Robolectric. Each test logs in, opens an activity by
 * its action and clicks, types and submits dialogs through helpers from DemandTest, OrderFlowTest
 * and ShellFixture. Recharges go through the PayTask stub, whose static paid switch decides
 * whether a payment succeeds, so each test starts and ends with it off. Results are checked on
 * screen, in TeachPal.userExtraInfo and through balance(me). Asynchronous work is awaited with
 * waitFor before anything is read.
 */
package com.sydarel.teachpal;

import static com.sydarel.teachpal.DemandTest.S;
import static com.sydarel.teachpal.DemandTest.click;
import static com.sydarel.teachpal.DemandTest.login;
import static com.sydarel.teachpal.DemandTest.open;
import static com.sydarel.teachpal.DemandTest.type;
import static com.sydarel.teachpal.OrderFlowTest.as;
import static com.sydarel.teachpal.OrderFlowTest.balance;
import static com.sydarel.teachpal.ShellFixture.clickInDialog;
import static com.sydarel.teachpal.ShellFixture.dialogText;
import static com.sydarel.teachpal.ShellFixture.get;
import static com.sydarel.teachpal.ShellFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sydarel.teachpal.activity.BackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet from the Me tab's row: recharge, records, get cash, and the payout account it needs. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Before
	public void setUp() throws Exception {
		ShellFixture.reset();
		// PayTask.paid is static and outlives a single test, so it is cleared here and again in
		// unpaid(). This keeps one test's paid answer from leaking into the next.
		PayTask.setPaid(false);
	}

	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	/**
	 * Reads the value text of a key-value row: id names the row's container, and the value view is
	 * found inside it. The same helper serves both the balance row and the get-cash amount row.
	 */
	static String kv(Activity a, int id) {
		return ((TextView) a.findViewById(id).findViewById(R.id.view_btn_kv_value)).getText().toString();
	}

	/**
	 * Opens the recharge dialog, puts the amount into its key field and submits. Whether the
	 * payment succeeds depends only on PayTask.setPaid at that moment.
	 */
	static void recharge(BackActivity w, String amount) {
		click(w, R.id.frag_user_wallet_recharge);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_keyvalue_key)).setText(amount);
		clickInDialog(R.id.dialog_keyvalue_submit);
	}

	@Test
	public void rechargeUnpaidThenPaidAndTheRecords() throws Exception {
		int me = login(1);
		BackActivity w = open("ACTION_USER_WALLET", null);
		assertEquals("0", kv(w, R.id.frag_user_wallet_balance));

		// With paid off, PayTask answers 6001, so the fail toast appears and the balance stays 0,
		// both on screen and in balance(me).
		recharge(w, "12.5");
		waitFor(() -> w.getString(R.string.toast_pay_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", kv(w, R.id.frag_user_wallet_balance));
		assertEquals(0, balance(me), 0.001);

		PayTask.setPaid(true);
		recharge(w, "12.5");
		// The test also waits for the progress view to close, so the following assertions read the
		// state after the request has finished.
		waitFor(() -> "12.5".equals(kv(w, R.id.frag_user_wallet_balance)) && !DemandTest.progressShowing());
		assertEquals("12.5", TeachPal.userExtraInfo.getBalance());
		assertEquals(12.5, balance(me), 0.001);

		click(w, R.id.frag_user_wallet_info);
		ListView list = (ListView) w.findViewById(R.id.list);
		// The records list fills asynchronously, so the test waits until it holds exactly two rows
		// before reading the second one as the +12.5 recharge.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("充值", ((TextView) row.findViewById(R.id.list_item_financial_kind)).getText().toString());
		assertEquals("+12.5", ((TextView) row.findViewById(R.id.list_item_financial_cash)).getText().toString());
		// Back must restore the wallet title in the same activity w.
		click(w, R.id.view_topbar_iv_back);
		assertEquals(w.getString(R.string.user_wallet), DemandTest.text(w, R.id.view_topbar_tv_title));
	}

	@Test
	public void getCashNeedsAnAccountAndStaysWithinTheBalance() throws Exception {
		int me = login(1);
		// The 50 is put on the account before the wallet opens, so the get-cash row later shows
		// 50.0 as the whole balance.
		OrderFlowTest.recharge(me, 50);
		as(me);
		BackActivity w = open("ACTION_USER_WALLET", null);
		// Without a payout account, get cash only shows an alert. Its submit starts the store-card
		// activity, which is fetched with started.
		click(w, R.id.frag_user_wallet_get_cash);
		assertEquals(w.getString(R.string.dialog_alert_body_wallet_card), dialogText(R.id.dialog_message_message));
		clickInDialog(R.id.dialog_message_submit);

		BackActivity card = OrderFlowTest.started("ACTION_USER_STORE_CARD");
		// Choosing the alipay option here is what the later cardType of 1 reflects.
		click(card, R.id.frag_user_setting_store_card_alpay);
		type(card, R.id.frag_user_setting_store_card_item_account, "pay@mail.example");
		type(card, R.id.frag_user_setting_store_card_item_name, "张三");
		click(card, R.id.view_topbar_tv_push);
		// Saving is asynchronous, and the bound-account view appears only once the account is
		// stored, so its presence is the wait condition.
		waitFor(() -> card.findViewById(R.id.frag_user_setting_store_bund_account) != null);
		assertEquals("pay@mail.example", DemandTest.value(card, R.id.frag_user_setting_store_bund_account));
		assertEquals(1, TeachPal.userExtraInfo.getCardType());

		// Once the account is bound, the same button opens the get-cash form, which offers the
		// whole balance of 50.0.
		click(w, R.id.frag_user_wallet_get_cash);
		assertEquals("50.0", kv(w, R.id.frag_user_wallet_get_cash_amount));
		click(w, R.id.frag_user_wallet_get_cash_custom);
		// 80 exceeds the 50 balance, so submit only toasts an input error and no confirm dialog is
		// showing.
		type(w, R.id.frag_user_wallet_get_cash_input, "80");
		click(w, R.id.frag_user_wallet_get_cash_submit);
		assertEquals(w.getString(R.string.toast_input_cash_input_error), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 20 passes the check. After the confirm dialog, the balance is 50 - 20 = 30.0 both on
		// screen and in balance(me).
		type(w, R.id.frag_user_wallet_get_cash_input, "20");
		click(w, R.id.frag_user_wallet_get_cash_submit);
		clickInDialog(R.id.dialog_message_submit);
		waitFor(() -> w.findViewById(R.id.frag_user_wallet_balance) != null);
		assertEquals("30.0", kv(w, R.id.frag_user_wallet_balance));
		assertEquals(30, balance(me), 0.001);
	}

	@Test
	public void unbindClearsTheAccount() throws Exception {
		// The account is written straight to the server with the at sign encoded as %40 and
		// cardType 2. After as(me), the unbind screen must show it decoded.
		int me = login(1);
		get(S + "user/updateUserByUserId?id=" + me + "&bankCardNo=pp%40mail.example&cardType=2");
		as(me);
		BackActivity a = open("ACTION_USER_STORE_CARD_UNBUND", null);
		assertEquals("pp@mail.example", DemandTest.value(a, R.id.frag_user_setting_store_bund_account));
		click(a, R.id.view_topbar_tv_push);
		clickInDialog(R.id.dialog_message_submit);
		// Unbinding is done when the bind form with its alipay option appears again. Locally,
		// cardType drops to 0 and the account to null, and cardType is still 0 after a second
		// as(me).
		waitFor(() -> a.findViewById(R.id.frag_user_setting_store_card_alpay) != null);
		assertEquals(0, TeachPal.userExtraInfo.getCardType());
		assertNull(TeachPal.userExtraInfo.getBankCardNo());
		as(me);
		assertEquals(0, TeachPal.userExtraInfo.getCardType());
	}
}
