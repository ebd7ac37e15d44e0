/*
 * Tests app start from SplashActivity. With isFirstUse removed, the splash sends the user to a
 * three-page guide whose finish button stores the flag and returns to the splash. With a saved
 * account, the splash loads channels, countries and language data, logs in, starts ChatService and
 * opens Home. Home's indicator must then show one tab per channel, each with its icon.
 */
package com.sydarel.teachpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.teachpal.activity.GuideActivity;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.activity.SplashActivity;
import com.sydarel.teachpal.service.ChatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** App start: Splash from the manifest with its loads and auto-login, then Home; the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

	@Test
	public void firstRunShowsGuideThenSplash() {
		// Removing the key, rather than setting it, tests the default that a fresh install has.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).getPreferences().edit()
				.remove("isFirstUse").commit();
		// Built without an intent, the way the launcher starts it.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Idling lets the page change settle before finish is clicked; the click must store
		// isFirstUse as false.
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.guide_finish).performClick();

		assertFalse(AccountManager.getInstance(guide).getPreferences().getBoolean("isFirstUse", true));
		assertEquals(SplashActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void startLoadsDataLogsInAndShowsChannelsOnHome() throws Exception {
		ShellFixture.reset();
		int id = ShellFixture.registerSavedAccount("pw1");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// No loadReferenceData here: the splash itself must fill every static checked, and
		// currentUser comes from its automatic log-in.
		ShellFixture.waitFor(() -> TeachPal.channelIconsLoaded && TeachPal.currentUser != null
				&& TeachPal.languageDicList != null && TeachPal.countryList != null);
		// Another second of idling lets the splash's delayed posts run before its started service
		// and activity are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(id, TeachPal.currentUser.getId());
		assertTrue(TeachPal.loggedIn);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
		// Checks drawableCache by channel position: every channel must have an icon.
		for (int i = 0; i < TeachPal.videoChannelList.size(); i++)
			assertNotNull("icon of channel " + i, TeachPal.drawableCache.get(i));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ShellFixture.A + "ACTION_HOME", next.getAction());
		assertTrue(splash.isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The indicator's first child is the row of channel tabs; each tab is a TextView whose top
		// compound drawable, at index 1, is the channel icon.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(TeachPal.videoChannelList.size(), tabs.getChildCount());
		TextView first = (TextView) tabs.getChildAt(0);
		assertEquals(TeachPal.videoChannelList.get(0).getName(), first.getText().toString());
		assertNotNull(first.getCompoundDrawables()[1]);
	}
}
