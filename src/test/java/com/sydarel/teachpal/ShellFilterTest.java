/*
 * Drives the find tab's filter screen end to end. The test seeds eleven tasks in one leaf category
 * and one channel, then opens the filter from Home. It picks sex, category and channel through the
 * item list that each choice button opens, and checks the filtered list, its paging and its
 * reload. choose and chooseItem share one pattern: click a button, wait for the item container,
 * then click the item whose name text matches; value reads back what a button shows. A second test
 * opens the list with no selection and checks that it shows everything and that its header row
 * opens nothing.
 */
package com.sydarel.teachpal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydarel.teachpal.activity.Back1Activity;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.HomeContent;
import com.sydarel.teachpal.domain.VideoChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The find tab's filter: each choice in its item list, then the filtered list. */
@RunWith(RobolectricTestRunner.class)
public class ShellFilterTest {

	/**
	 * Clicks a filter button, waits until its choice list exists in R.id.container, then picks the
	 * item by its displayed name.
	 */
	static void choose(Back1Activity a, int button, String option) throws Exception {
		a.findViewById(button).performClick();
		ShellFixture.waitFor(() -> a.findViewById(R.id.container) != null);
		chooseItem(a, option);
	}

	static void chooseItem(Back1Activity a, String option) throws Exception {
		ViewGroup items = (ViewGroup) a.findViewById(R.id.container);
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			// The match is on the exact text of each item's name view, so the option must be
			// spelled as shown on screen; the first match wins and no match fails the test.
			if (option.equals(((TextView) item.findViewById(R.id.view_edit_select_tv_name)).getText().toString())) {
				item.performClick();
				// A condition that is always true makes waitFor idle the main looper once, so the
				// click's effects are applied before returning.
				ShellFixture.waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError("no choice " + option);
	}

	/**
	 * After a pick, the chosen option's name is shown in the value label inside the filter button.
	 */
	static String value(Back1Activity a, int button) {
		return ((TextView) a.findViewById(button).findViewById(R.id.view_btn_item_value)).getText().toString();
	}

	@Test
	public void choicesNarrowTheShownList() throws Exception {
		ShellFixture.reset();
		ShellFixture.loadReferenceData();
		Category top = null, leaf = null;
		// Finds the first category that is the parent of another category; the id check skips a
		// category listed as its own parent, and the null test stops later pairs from replacing
		// top and leaf. The test assumes the reference data holds at least one such pair.
		for (Category c : TeachPal.categoryList)
			for (Category child : TeachPal.categoryList)
				if (top == null && child.getParentChannelId() == c.getId() && child.getId() != c.getId()) {
					top = c;
					leaf = child;
				}
		VideoChannel channel = TeachPal.videoChannelList.get(0);
		int owner = ShellFixture.registerSavedAccount("pw");
		// Sets the owner's sex before seeding so the tasks pass the sex filter chosen below.
		ShellFixture.get("http://api.teachpal.com/user/updateUserByUserId?id=" + owner + "&sex=1");
		// Eleven matching tasks: one more than the ten task rows the first page shows, so a second
		// page exists.
		for (int i = 0; i < 11; i++)
			ShellFixture.get("http://api.teachpal.com/tasks/addTasks?uId=" + owner + "&title=" + ShellFixture.enc("筛选")
					+ "&intro=x&price=3&videoChannelId=" + channel.getId() + "&categoriesId=" + leaf.getId()
					+ "&finishTime=1&descPicture=");

		HomeActivity home = ShellHomeTest.home();
		// Waits for the automatic log-in from the saved account before opening the filter.
		ShellFixture.waitFor(() -> TeachPal.loggedIn);
		home.findViewById(R.id.view_topbar_iv_select).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ShellFixture.A + "ACTION_HOME_SELECT", intent.getAction());
		// Robolectric records a started intent instead of launching it, so the filter screen is
		// built by hand from that intent.
		Back1Activity a = Robolectric.buildActivity(Back1Activity.class, intent).setup().get();

		choose(a, R.id.frag_home_select_sex, a.getString(R.string.select_view_man));
		assertEquals(a.getString(R.string.select_view_man), value(a, R.id.frag_home_select_sex));
		// Picking a top-level category fills the same container with its children, so the leaf is
		// picked without another button click.
		choose(a, R.id.frag_home_select_type, top.getCategoryName());
		chooseItem(a, leaf.getCategoryName());
		assertEquals(leaf.getCategoryName(), value(a, R.id.frag_home_select_type));
		choose(a, R.id.frag_home_select_lang, channel.getName());

		a.findViewById(R.id.view_select_btn).performClick();
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(ShellFixture.A + "ACTION_HOME_SELECT_SHOW", show.getAction());
		ActivityController<Back1Activity> c = Robolectric.buildActivity(Back1Activity.class, show).setup();
		ListView list = (ListView) c.get().findViewById(R.id.list);
		ShellFixture.waitFor(() -> list.getAdapter() != null);
		// Position 0 is a header, so eleven entries means ten task rows, each checked below from
		// position 1 onwards.
		assertEquals(1 + 10, list.getCount());
		for (int i = 1; i < list.getCount(); i++) {
			HomeContent row = (HomeContent) list.getItemAtPosition(i);
			assertEquals(leaf.getId(), row.getCategoriesId());
			assertEquals(channel.getName(), row.getChannelName());
		}
		// Lets pending layout and delayed posts run before and after jumping to the last row, so
		// the scroll listener sees the list at its end.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// The fragment in the container is the list's scroll listener, so calling it directly acts
		// like the user stopping at the bottom.
		android.widget.AbsListView.OnScrollListener page = (android.widget.AbsListView.OnScrollListener) c.get()
				.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The first request for page two fails offline, and offline returns only after the
		// progress dialog has closed on that error.
		ShellFixture.offline(() -> page.onScrollStateChanged(list, 0));
		page.onScrollStateChanged(list, 0); // the failed page 2 is asked for again
		ShellFixture.waitFor(() -> list.getCount() > 11);
		// A full pause-to-resume cycle reloads the screen from its first page, so the count drops
		// back to the header plus ten rows.
		c.pause().stop().restart().start().resume();
		ShellFixture.waitFor(() -> list.getCount() <= 11);
		assertEquals(1 + 10, list.getCount());
	}

	@Test
	public void withoutASelectionTheListShowsAllAndItsHeaderOpensNothing() throws Exception {
		ShellFixture.reset();
		ShellFixture.loadReferenceData();
		ShellFixture.addTask(ShellFixture.registerSavedAccount("pw"), "全部");
		// Opened straight with the show action and no filter choices, the list screen asks for
		// every task.
		Back1Activity a = Robolectric.buildActivity(Back1Activity.class, new Intent(
				org.robolectric.RuntimeEnvironment.getApplication(), Back1Activity.class)
						.setAction(ShellFixture.A + "ACTION_HOME_SELECT_SHOW")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		ShellFixture.waitFor(() -> list.getAdapter() != null);
		assertEquals("全部", ((HomeContent) list.getItemAtPosition(1)).getTitle());
		// Position 0 is the header row, and clicking it must start no activity.
		list.performItemClick(null, 0, 0);
		org.junit.Assert.assertNull(shadowOf(a).getNextStartedActivity());
	}
}
