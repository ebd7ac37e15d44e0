/*
 * Tests the me tab after the saved account has logged in on its own. Opening the tab loads the
 * user's extra info and shows the store state, and each row then starts BackActivity with its own
 * action. The store row is then driven through different values of the extra info's state, and
 * through having no extra info at all.
 */
package com.sydarel.teachpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "me" tab after the automatic log-in: the user's state and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class ShellMeTest {

	@Test
	public void meTabShowsStoreStateAndOpensEachScreen() throws Exception {
		ShellFixture.reset();
		ShellFixture.loadReferenceData();
		int id = ShellFixture.registerSavedAccount("pw");
		HomeActivity home = ShellHomeTest.home();
		ShellFixture.waitFor(() -> TeachPal.loggedIn);
		// Cleared after log-in so that the wait below shows the tab itself fetched the extra info.
		TeachPal.userExtraInfo = null;
		FragmentTabHost tabHost = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
		tabHost.getTabWidget().getChildTabViewAt(3).performClick();
		ShellFixture.waitFor(() -> TeachPal.userExtraInfo != null);
		assertEquals(3, tabHost.getCurrentTab());
		assertEquals(id, TeachPal.currentUser.getId());
		assertEquals(home.getString(R.string.user_store_state_nomal),
				((TextView) home.findViewById(R.id.frag_user_vallet_status)).getText().toString());

		// rows and actions are parallel arrays: the row at index i must start the action at the
		// same index, so the two arrays must change together.
		int[] rows = { R.id.frag_user_home, R.id.frag_user_vallet, R.id.frag_user_order, R.id.frag_user_server,
				R.id.frag_user_demand, R.id.frag_user_collect, R.id.frag_user_account, R.id.frag_user_info,
				R.id.frag_user_store };
		String[] actions = { "USER_HOME", "USER_WALLET", "USER_ORDER", "USER_SERVICE", "USER_DEMAND",
				"USER_COLLECT", "USER_SETTING_ACCOUNT", "USER_SETTING_COMPLETE", "USER_STORE" };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(BackActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(ShellFixture.A + "ACTION_" + actions[i], next.getAction());
		}

		// With state 2 the store row only shows a waiting message.
		TeachPal.userExtraInfo.setState(2);
		home.findViewById(R.id.frag_user_store).performClick();
		assertEquals(home.getString(R.string.dialog_message_body_store_wait),
				ShellFixture.dialogText(R.id.dialog_message_message));
		// With state 3 the store row asks first, and confirming opens the store screen.
		TeachPal.userExtraInfo.setState(3);
		home.findViewById(R.id.frag_user_store).performClick();
		ShellFixture.clickInDialog(R.id.dialog_message_submit);
		assertEquals(ShellFixture.A + "ACTION_USER_STORE", shadowOf(home).getNextStartedActivity().getAction());

		// No extra info (not loaded): the store row opens nothing until it is there.
		TeachPal.userExtraInfo = null;
		home.findViewById(R.id.frag_user_store).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
