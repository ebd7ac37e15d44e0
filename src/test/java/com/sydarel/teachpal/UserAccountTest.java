/*
 * Tests the account flows end to end through BackActivity screens chosen by intent action, against
 * the shared HTTP backend. The static helpers are reused by other test classes: they open a
 * screen, type into fields, click and then run the main looper, register or log in, and detect a
 * showing progress dialog. Waiting goes through ShellFixture.waitFor, because server replies
 * arrive asynchronously. The backend's records persist across tests in the JVM, so each test uses
 * fresh addresses from newEmail and calls reset() to clear the app's in-memory session in between.
 */
package com.sydarel.teachpal;

import static com.sydarel.teachpal.ShellFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.SplashActivity;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Log-in, register, forgotten password, auto-login, saved accounts, log-out, password change. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

	/**
	 * Action prefix for BackActivity; open() appends the screen name, for example
	 * "ACTION_USER_LOGIN".
	 */
	static final String A = "com.sydarel.heypal.";

	@Before
	public void reset() {
		ShellFixture.reset();
	}

	/**
	 * setup() runs the activity through create, start and resume, and the idle call then runs
	 * posted work, so the screen's fragment is in place when this returns.
	 */
	static BackActivity open(String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackActivity.class)
				.setAction(A + action);
		BackActivity activity = Robolectric.buildActivity(BackActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Sets the text directly, without key events, so the value is there at once when the next
	 * click reads it.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The click is followed by a main-looper idle, so handlers and fragment changes posted by the
	 * click have already run.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Scans every dialog shown since the last shadow reset, not only the latest, because another
	 * dialog may have been shown after the progress dialog while it is still up.
	 */
	static boolean progressShowing() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing())
				return true;
		return false;
	}

	static void confirmLatestDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * System.nanoTime keeps addresses unique within the JVM, which matters because the backend
	 * keeps every registration until the JVM exits.
	 */
	static String newEmail() {
		return "u" + System.nanoTime() + "@mail.example";
	}

	/** Registers through the register screen (reached from the log-in screen). */
	static BackActivity register(String email, String pwd, boolean auto) throws Exception {
		final BackActivity a = open("ACTION_USER_LOGIN");
		click(a, R.id.frag_user_login_tv_register);
		type(a, R.id.frag_user_reg_et_email, email);
		type(a, R.id.frag_user_reg_et_nickname, "Nick");
		type(a, R.id.frag_user_reg_et_pwd, pwd);
		type(a, R.id.frag_user_reg_et_pwd1, pwd);
		((CheckBox) a.findViewById(R.id.frag_user_reg_cb_auto)).setChecked(auto);
		click(a, R.id.frag_user_register_submit);
		waitFor(() -> !progressShowing());
		return a;
	}

	/** Logs in through the log-in screen; returns once the reply was handled. */
	static BackActivity login(String email, String pwd, boolean auto) throws Exception {
		final BackActivity a = open("ACTION_USER_LOGIN");
		type(a, R.id.frag_user_login_et_email, email);
		type(a, R.id.frag_user_login_et_pwd, pwd);
		((CheckBox) a.findViewById(R.id.frag_user_login_cb_auto)).setChecked(auto);
		click(a, R.id.frag_user_login_tv_login);
		waitFor(() -> !progressShowing());
		return a;
	}

	/**
	 * The app's AccountManager for the test application; it stores its state in preferences, so
	 * accounts survive reset().
	 */
	static AccountManager am() {
		return AccountManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registerThenLogInWithTheFilledForm() throws Exception {
		String email = newEmail();
		// Registered with the box off, so the user is not logged in afterwards.
		BackActivity a = register(email, "secret1", false);
		// Without the box the user is not logged in and is back on the log-in screen, filled in.
		assertFalse(TeachPal.loggedIn);
		assertEquals(email, text(a, R.id.frag_user_login_et_email));
		assertEquals("secret1", text(a, R.id.frag_user_login_et_pwd));

		// Logs in with the fields that registration filled in, without typing them again.
		click(a, R.id.frag_user_login_tv_login);
		waitFor(() -> a.isFinishing());
		assertTrue(TeachPal.loggedIn);
		assertEquals(email, TeachPal.currentUser.getEmail());
		Account current = am().getCurrentAccount();
		assertEquals(email, current.getEmail());
		assertEquals("secret1", current.getPassword());
		assertEquals(TeachPal.currentUser.getId() + "", current.getUserId());
		// Registration plus log-in leaves exactly one saved account.
		assertEquals(1, am().getAccounts().length);
		// The own chat row carries the account's uuid; the chat service logs in with getAccount().
		assertEquals(current.getUuid(), ChatUserDao.getUserByUsername(a, current.getUserId()).getUuid());
		assertEquals(current.getUuid(), am().getAccount().getUuid());
	}

	@Test
	public void registerWithTheBoxLogsInAndCloses() throws Exception {
		String email = newEmail();
		BackActivity a = register(email, "pw", true);
		// With the box on, registration logs in immediately and closes the screen.
		assertTrue(a.isFinishing());
		assertTrue(TeachPal.loggedIn);
		assertEquals(email, am().getAccount().getEmail());
	}

	@Test
	public void registerFailures() throws Exception {
		String email = newEmail();
		register(email, "pw", false);
		// Clears the app session; the backend still has the first user, so the second registration
		// hits an existing address.
		reset();
		// The same e-mail again: the server's own error text is shown.
		BackActivity again = register(email, "pw", false);
		String error = text(again, R.id.frag_user_reg_tv_error);
		assertFalse(error.isEmpty());
		// The error must be the server's text, not the generic network error string.
		assertFalse(error.equals(again.getString(R.string.toast_net_error)));
		assertNull(TeachPal.currentUser);

		// Passwords that differ are refused before any request, and no error text becomes the
		// password.
		BackActivity a = open("ACTION_USER_LOGIN");
		click(a, R.id.frag_user_login_tv_register);
		type(a, R.id.frag_user_reg_et_email, newEmail());
		type(a, R.id.frag_user_reg_et_nickname, "N");
		type(a, R.id.frag_user_reg_et_pwd, "one");
		type(a, R.id.frag_user_reg_et_pwd1, "two");
		click(a, R.id.frag_user_register_submit);
		// No progress dialog means no request was sent: the mismatch is refused locally.
		assertFalse(progressShowing());
		assertEquals("", text(a, R.id.frag_user_reg_et_pwd));
		// The first password is cleared, and the mismatch message appears as the hint of the
		// confirmation field.
		assertEquals(a.getString(R.string.toast_login_pwd_error_both_1),
				((EditText) a.findViewById(R.id.frag_user_reg_et_pwd1)).getHint().toString());
	}

	@Test
	public void logInFailures() throws Exception {
		BackActivity a = open("ACTION_USER_LOGIN");
		// An empty form is refused locally, and the error text contains the password-error
		// message.
		click(a, R.id.frag_user_login_tv_login);
		assertFalse(progressShowing());
		assertTrue(text(a, R.id.frag_user_login_tv_error).contains(a.getString(R.string.toast_login_pwd_error)));

		String email = newEmail();
		register(email, "right", false);
		// A wrong password with the box on stays on the screen, shows the log-in failure text and
		// clears the password field.
		BackActivity wrong = login(email, "wrong", true);
		assertEquals(wrong.getString(R.string.dialog_login_fail), text(wrong, R.id.frag_user_login_tv_error));
		assertEquals("", text(wrong, R.id.frag_user_login_et_pwd));
		assertFalse(TeachPal.loggedIn);
		assertFalse(wrong.isFinishing());
	}

	@Test
	public void forgottenPassword() throws Exception {
		BackActivity a = open("ACTION_USER_LOGIN");
		// An empty address is refused with a toast before any dialog.
		type(a, R.id.frag_user_login_et_email, "");
		click(a, R.id.frag_user_login_tv_pwdfind);
		assertEquals(a.getString(R.string.toast_login_email_empty), ShadowToast.getTextOfLatestToast());

		String email = newEmail();
		register(email, "pw", false);
		BackActivity b = open("ACTION_USER_LOGIN");
		type(b, R.id.frag_user_login_et_email, email);
		click(b, R.id.frag_user_login_tv_pwdfind);
		// A known address first asks for confirmation in a MessageDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		// Cleared so that the wait below only finishes on the toast the reply brings; any
		// non-empty text passes.
		ShadowToast.reset();
		confirmLatestDialog();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(progressShowing());
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
	}

	@Test
	public void autoLoginFollowsTheBox() throws Exception {
		String email = newEmail();
		register(email, "pw", false);
		login(email, "pw", true);
		// Marks the app as already used before the splash screen is built.
		am().getPreferences().edit().putBoolean("isFirstUse", false).commit();

		reset();
		// After reset() only the saved account is left, and the splash screen logs in with it.
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> TeachPal.currentUser != null);
		assertTrue(TeachPal.loggedIn);
		assertEquals(email, TeachPal.currentUser.getEmail());

		// Logged in without the box: the account is kept (it fills the form) but not used at start.
		login(email, "pw", false);
		reset();
		assertNull(am().getAccount());
		assertEquals(email, am().getCurrentAccount().getEmail());
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Nothing happening cannot be polled for, so the splash screen gets a fixed 20 × 20 ms of
		// looper time before the check.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNull(TeachPal.currentUser);
	}

	@Test
	public void savedAccountsSwitchAndDelete() throws Exception {
		String first = newEmail(), second = newEmail(), third = newEmail();
		// Each address is logged in with the box, so the last one becomes the current account and
		// the other two stay saved.
		for (String e : new String[] { first, second, third }) {
			register(e, "pw", false);
			login(e, "pw", true);
		}
		BackActivity a = open("ACTION_USER_SETTING_ACCOUNT");
		View row = a.findViewById(R.id.frag_user_setting_account_default);
		// The default row shows the current (third) account; the others follow in saving order,
		// first then second.
		assertEquals(third, ((TextView) row.findViewById(R.id.view_btn_item_value)).getText().toString());
		LinearLayout others = (LinearLayout) a.findViewById(R.id.frag_user_setting_account_container);
		assertEquals(2, others.getChildCount());
		View other = others.getChildAt(0);
		assertEquals(a.getString(R.string.user_account_name),
				((TextView) other.findViewById(R.id.view_btn_item_key)).getText().toString());
		assertEquals(first, ((TextView) other.findViewById(R.id.view_btn_item_value)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.frag_user_setting_account_no_account).getVisibility());

		// A long press deletes the second saved account after the confirmation, and does not
		// also log in with it when released.
		longPress(others.getChildAt(1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		confirmLatestDialog();
		// Waits for both the saved accounts and the rows on screen, which are updated separately.
		waitFor(() -> am().getAccounts().length == 2);
		waitFor(() -> others.getChildCount() == 1);
		// Exactly one other account left: "no account" stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.frag_user_setting_account_no_account).getVisibility());

		// Tapping the other account logs in as it and makes it current.
		others.getChildAt(0).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals(first, TeachPal.currentUser.getEmail());
		assertEquals(first, am().getCurrentAccount().getEmail());
		assertEquals(first, am().getAccount().getEmail());

	}

	/** Presses the view with a finger for longer than a long press, then lets go. */
	static void longPress(View v) {
		long down = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
				android.view.ViewConfiguration.getLongPressTimeout() + 200));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
				android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void logOut() throws Exception {
		String email = newEmail();
		register(email, "pw", false);
		login(email, "pw", true);
		BackActivity a = open("ACTION_USER_SETTING_ACCOUNT");
		// Refused by the server: nothing changes, the progress dialog goes away and it says so.
		int id = TeachPal.currentUser.getId();
		// An id the server refuses, restored right after so the next log-out succeeds.
		TeachPal.currentUser.setId(-5);
		click(a, R.id.frag_user_setting_account_logout);
		waitFor(() -> !progressShowing());
		assertFalse(a.isFinishing());
		assertTrue(TeachPal.loggedIn);
		// The refusal shows the reset-failure toast and leaves the session and the screen as they
		// were.
		assertEquals(a.getString(R.string.toast_account_reset_fail), ShadowToast.getTextOfLatestToast());
		TeachPal.currentUser.setId(id);

		click(a, R.id.frag_user_setting_account_logout);
		waitFor(() -> a.isFinishing());
		assertFalse(progressShowing());
		assertFalse(TeachPal.loggedIn);
		assertNull(TeachPal.currentUser);
		assertEquals(a.getString(R.string.toast_account_reset_succes), ShadowToast.getTextOfLatestToast());
		// Still saved, password included, but no longer used for the automatic log-in.
		assertEquals("pw", am().getCurrentAccount().getPassword());
		assertNull(am().getAccount());
	}

	@Test
	public void changePassword() throws Exception {
		String email = newEmail();
		register(email, "old", false);
		login(email, "old", true);
		BackActivity a = open("ACTION_USER_SETTING_PWD");
		type(a, R.id.frag_user_pwd_old, "old");
		type(a, R.id.frag_user_pwd_new, "new1");
		type(a, R.id.frag_user_pwd_new1, "new2");
		click(a, R.id.view_topbar_tv_push);
		// Different new passwords are refused locally with a toast, without a request.
		assertEquals(a.getString(R.string.toast_login_pwd_error_both), ShadowToast.getTextOfLatestToast());

		type(a, R.id.frag_user_pwd_new1, "new1");
		ShadowToast.reset();
		click(a, R.id.view_topbar_tv_push);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A successful change also updates the saved account's password.
		assertEquals("new1", am().getCurrentAccount().getPassword());
		// Back on the account screen.
		assertNotNull(a.findViewById(R.id.frag_user_setting_account_logout));

		// A wrong old password keeps the saved one and clears the form.
		BackActivity b = open("ACTION_USER_SETTING_PWD");
		// "old" is no longer the current password, so the server refuses it: the saved password
		// stays "new1" and the form is cleared.
		type(b, R.id.frag_user_pwd_old, "old");
		type(b, R.id.frag_user_pwd_new, "x");
		type(b, R.id.frag_user_pwd_new1, "x");
		ShadowToast.reset();
		click(b, R.id.view_topbar_tv_push);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("new1", am().getCurrentAccount().getPassword());
		assertEquals("", text(b, R.id.frag_user_pwd_old));

		// Logging in again with "new1" proves the server took the new password.
		reset();
		login(email, "new1", true);
		assertTrue(TeachPal.loggedIn);
	}

	@Test
	public void accountRules() {
		AccountManager am = am();
		assertNull(am.getCurrentAccount());
		Account one = am.createAccount();
		one.setEmail("one@mail.example");
		one.save(am);
		Account two = am.createAccount();
		two.setEmail("two@mail.example");
		two.save(am);
		// No pointer yet: the first saved account is current.
		assertEquals(one.getUuid(), am.getAccount().getUuid());
		am.setCurrentAccount(two);
		assertEquals(two.getUuid(), am.getCurrentAccount().getUuid());
		assertEquals(two.getUuid(), am.findByEmail("two@mail.example").getUuid());

		// Unavailable: kept as current, but not for the automatic log-in unless a session is on.
		two.setAvailable(false);
		two.save(am);
		// An unavailable account is not returned by getAccount() while TeachPal.loggedIn is false;
		// once it is true, the account is returned again.
		assertNull(am.getAccount());
		TeachPal.loggedIn = true;
		assertEquals(two.getUuid(), am.getAccount().getUuid());

		// Removing the current account drops the pointer; the remaining one becomes current.
		am.removeAccount(two);
		assertEquals(1, am.getAccounts().length);
		assertEquals(one.getUuid(), am.getCurrentAccount().getUuid());
		assertNull(am.findByEmail("two@mail.example"));
		// Removal also deletes the account's preference keys, which are prefixed with its uuid.
		assertNull(am.getPreferences().getString(two.getUuid() + ".email", null));
	}
}
