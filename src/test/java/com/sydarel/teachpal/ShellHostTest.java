/*
 * Checks that the message detail screen, hosted in BackTopActivity instead of BackActivity, still
 * reaches its host: its back button must swap the container to the message list. The test
 * registers a user, logs in over HTTP to fill currentUser, opens the detail by its action, clicks
 * back and waits for the list's adapter before checking the fragment class.
 */
package com.sydarel.teachpal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.sydarel.teachpal.activity.BackTopActivity;
import com.sydarel.teachpal.fragment.BackMsgItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen hosted by BackTopActivity (not BackActivity) still reaches its host activity. */
@RunWith(RobolectricTestRunner.class)
public class ShellHostTest {

	@Test
	public void messageDetailGoesBackToTheListInBackTopActivity() throws Exception {
		ShellFixture.reset();
		ShellFixture.registerSavedAccount("pw");
		Account account = AccountManager.getInstance(RuntimeEnvironment.getApplication()).getAccount();
		// Parses the log-in reply directly instead of going through the splash, so currentUser is
		// set without starting Home.
		TeachPal.currentUser = com.sydarel.teachpal.http.ResponseParser.parseUser(ShellFixture.get(
				"http://api.teachpal.com/user/userLogin?email=" + ShellFixture.enc(account.getEmail())
						+ "&password=" + Md5Utils.md5("pw"))).getUser();
		BackTopActivity a = Robolectric.buildActivity(BackTopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BackTopActivity.class)
						.setAction(ShellFixture.A + "ACTION_MSG_INFO")).setup().get();
		a.findViewById(R.id.view_topbar_iv_back).performClick();
		// The list's adapter appears only after its data loads, so the wait shows the list
		// fragment has run before its class is checked.
		ShellFixture.waitFor(() -> ((ListView) a.findViewById(R.id.list)).getAdapter() != null);
		assertEquals(BackMsgItemFragment.class,
				a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
	}
}
