/*
 * Tests the home screen built from the ACTION_HOME intent. It covers the four tabs and the log-in
 * prompt that blocks them while signed out, the confirmation before leaving, and the no-network
 * dialog when reference data is missing. It also covers the first channel page of the find tab:
 * its rows open detail screens, it keeps showing content offline, recycled rows carry no other
 * user's avatar, and a failed page is asked for again. Every test starts from reset and ends with
 * settle, so replies do not leak from one test into the next.
 */
package com.sydarel.teachpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.domain.HomeContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home: tabs and their log-in gate, leaving, no reference data, the find tab's channel feed. */
@RunWith(RobolectricTestRunner.class)
public class ShellHomeTest {

	@Before
	public void reset() {
		ShellFixture.reset();
	}

	@After
	public void settle() throws Exception {
		ShellFixture.settle();
	}

	/**
	 * Builds and fully sets up Home with the action the splash uses.
	 */
	static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
						.setAction(ShellFixture.A + "ACTION_HOME")).setup().get();
	}

	/**
	 * The find fragment holds a pager whose pages are tagged "android:switcher:<pager
	 * id>:<position>", the scheme of the support library's fragment pager adapter; position 0 is
	 * the first channel.
	 */
	static ListView feed(HomeActivity home) {
		Fragment find = home.getSupportFragmentManager().findFragmentByTag("find");
		Fragment page = find.getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":0");
		return (ListView) page.getView().findViewById(R.id.list);
	}

	@Test
	public void tabsNeedLoginAndThePromptOpensLogin() throws Exception {
		ShellFixture.loadReferenceData();
		HomeActivity home = home();
		FragmentTabHost tabHost = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
		String[] names = home.getResources().getStringArray(R.array.tabhost_item_name);
		assertEquals(4, tabHost.getTabWidget().getTabCount());
		for (int i = 0; i < 4; i++)
			assertEquals(names[i], ((TextView) tabHost.getTabWidget().getChildTabViewAt(i)).getText().toString());

		// Clicking the last tab while signed out leaves the first tab current and shows the log-in
		// prompt instead.
		tabHost.getTabWidget().getChildTabViewAt(3).performClick();
		assertEquals(0, tabHost.getCurrentTab());
		assertEquals(home.getString(R.string.dialog_alert_body_login),
				ShellFixture.dialogText(R.id.dialog_message_message));
		// Confirming the prompt starts BackActivity with the log-in action.
		ShellFixture.clickInDialog(R.id.dialog_message_submit);
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(BackActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(ShellFixture.A + "ACTION_USER_LOGIN", login.getAction());

		// The search icon is gated by the same prompt.
		home.findViewById(R.id.view_topbar_iv_search).performClick();
		assertEquals(home.getString(R.string.dialog_alert_body_login),
				ShellFixture.dialogText(R.id.dialog_message_message));
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		ShellFixture.loadReferenceData();
		HomeActivity home = home();
		// Back only shows a confirmation; the activity is not finishing until its submit button is
		// clicked.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.dialog_message_body_finish),
				ShellFixture.dialogText(R.id.dialog_message_message));
		assertTrue(!home.isFinishing());
		ShellFixture.clickInDialog(R.id.dialog_message_submit);
		assertTrue(home.isFinishing());
	}

	@Test
	public void withoutReferenceDataHomeSaysNoNetworkAndCloses() {
		// Without loadReferenceData, the statics that reset cleared stay null, so Home shows the
		// no-network dialog, and confirming it closes the activity.
		HomeActivity home = home();
		assertEquals(home.getString(R.string.dialog_message_body_net_unconn),
				ShellFixture.dialogText(R.id.dialog_message_message));
		ShellFixture.clickInDialog(R.id.dialog_message_submit);
		assertTrue(home.isFinishing());
	}

	@Test
	public void channelFeedOpensDetailsAndFallsBackToItsCache() throws Exception {
		ShellFixture.loadReferenceData();
		ShellFixture.addTask(ShellFixture.registerSavedAccount("pw"), "频道任务");
		HomeActivity home = home();
		// The adapter is set only once the channel's first page has been delivered.
		ShellFixture.waitFor(() -> feed(home).getAdapter() != null);
		ListView list = feed(home);
		HomeContent row = (HomeContent) list.getItemAtPosition(0);
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(BackActivity.class.getName(), detail.getComponent().getClassName());
		// The detail action depends on the row's type: task rows open the demand screen, other
		// rows the service screen, and both carry the row id in argsInfoServiceId.
		assertEquals(ShellFixture.A + ("task".equals(row.getType()) ? "ACTION_INFO_DEMAND" : "ACTION_INFO_SERVER"),
				detail.getAction());
		assertEquals(row.getId(), detail.getIntExtra("argsInfoServiceId", -1));

		String port = System.getProperty("http.proxyPort");
		// With requests failing, a second Home must still show the same first row, taken from the
		// cache that the first load left.
		System.setProperty("http.proxyPort", "1");
		try {
			HomeActivity offline = home();
			ShellFixture.waitFor(() -> feed(offline).getAdapter() != null);
			assertEquals(row.getId(), ((HomeContent) feed(offline).getItemAtPosition(0)).getId());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/**
	 * Returns the resource id that the row's icon drawable was created from, or 0 when the icon
	 * has no drawable.
	 */
	static int avatar(View row) {
		ImageView icon = (ImageView) row.findViewById(R.id.list_iv_icon);
		return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void feedRowsKeepNoOtherUsersAvatarAndAFailedPageIsAskedForAgain() throws Exception {
		ShellFixture.loadReferenceData();
		// Eight tasks from a user without a picture, then three from a user with one; the test
		// expects the three pictured tasks in the first rows and the plain ones below.
		int plain = ShellFixture.registerSavedAccount("pw");
		for (int i = 0; i < 8; i++)
			ShellFixture.addTask(plain, "无头像" + i);
		int pictured = ShellFixture.registerSavedAccount("pw");
		ShellFixture.get("http://api.teachpal.com/user/updateUserByUserId?id=" + pictured + "&imageUrl=image/message_icon.png");
		for (int i = 0; i < 3; i++)
			ShellFixture.addTask(pictured, "有头像" + i);
		HomeActivity home = home();
		ShellFixture.waitFor(() -> feed(home).getAdapter() != null);
		ListView list = feed(home);
		// Polls until none of the first three rows still shows the default head image, idling 100
		// ms each round so the delayed avatar batch arrives.
		ShellFixture.waitFor(() -> { // the avatar batch is handed out after a delay
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			for (int i = 0; i < list.getChildCount() && i < 3; i++)
				if (avatar(list.getChildAt(i)) == R.drawable.default_headimg_r)
					return false;
			return true;
		});
		// Scrolls half a screen at a time until row 4 is the first one visible. The views that
		// showed pictured avatars are then reused for the plain users' tasks, and each must show
		// the default image, not a left-over avatar.
		while (list.getFirstVisiblePosition() < 4) {
			list.scrollListBy(list.getHeight() / 2);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < list.getChildCount(); i++)
			assertEquals(R.drawable.default_headimg_r, avatar(list.getChildAt(i)));

		// Eleven tasks give ten rows on the first page; jumping to the last row puts the list at
		// its end for the page-two request.
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AbsListView.OnScrollListener page = (AbsListView.OnScrollListener) home.getSupportFragmentManager()
				.findFragmentByTag("find").getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// The first request for page two fails offline and the second, made online, must load that
		// page; row 10, the first row of page two, is the first plain task added.
		ShellFixture.offline(() -> page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
		page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ShellFixture.waitFor(() -> list.getCount() > 10);
		assertEquals("无头像0", ((HomeContent) list.getItemAtPosition(10)).getTitle());
	}
}
