/*
 * Tests keyword search from the find tab's search screen. search pads the keyword with spaces
 * before pressing the search label, so the tests expect the screen to trim its input. One test
 * finds a single seeded task by a unique title, opens its detail, reaches the end of the list and
 * then searches for a title with no match. The other seeds 21 tasks, loads the first page of 20,
 * and checks that a page request that failed offline is asked for again.
 */
package com.sydarel.teachpal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.activity.TopSearchActivity;
import com.sydarel.teachpal.domain.HomeContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Keyword search from the find tab: results, detail, end of list, no result. */
@RunWith(RobolectricTestRunner.class)
public class ShellSearchTest {

	static void search(TopSearchActivity a, String keyword) throws Exception {
		((EditText) a.findViewById(R.id.view_topbar_et_search)).setText(" " + keyword + " ");
		a.findViewById(R.id.view_topbar_tv_search).performClick();
	}

	@Test
	public void searchFindsATaskPagesToTheEndAndSaysNoResult() throws Exception {
		ShellFixture.reset();
		ShellFixture.loadReferenceData();
		// nanoTime makes the title unique, so exactly one result is expected however many tasks
		// already exist.
		String title = "搜索" + System.nanoTime();
		ShellFixture.addTask(ShellFixture.registerSavedAccount("pw"), title);
		HomeActivity home = ShellHomeTest.home();
		ShellFixture.waitFor(() -> TeachPal.loggedIn);
		home.findViewById(R.id.view_topbar_iv_search).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(TopSearchActivity.class.getName(), intent.getComponent().getClassName());

		TopSearchActivity a = Robolectric.buildActivity(TopSearchActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		search(a, title);
		ShellFixture.waitFor(() -> list.getAdapter() != null);
		// Search results have no header row, so position 0 is the task itself.
		assertEquals(1, list.getCount());
		HomeContent row = (HomeContent) list.getItemAtPosition(0);
		assertEquals(title, row.getTitle());
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(BackActivity.class.getName(), detail.getComponent().getClassName());
		// addTask publishes a task, so the demand action is expected.
		assertEquals(ShellFixture.A + "ACTION_INFO_DEMAND", detail.getAction());
		assertEquals(row.getId(), detail.getIntExtra("argsInfoServiceId", -1));

		// Scrolling to idle with only one result asks for the next page; the empty reply shows the
		// list-end toast and leaves the count at 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ShellFixture.waitFor(() -> a.getString(R.string.toast_list_end).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getCount());
		// The no-result label stays hidden while there are results and is shown once a search
		// returns nothing.
		assertEquals(View.GONE, a.findViewById(R.id.activity_search_tv_result).getVisibility());

		search(a, "无此结果" + System.nanoTime());
		ShellFixture.waitFor(() -> a.findViewById(R.id.activity_search_tv_result).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aPageThatFailedIsAskedForAgain() throws Exception {
		ShellFixture.reset();
		ShellFixture.loadReferenceData();
		String title = "翻页" + System.nanoTime();
		int owner = ShellFixture.registerSavedAccount("pw");
		// 21 tasks: a first page of 20 plus one task on the second page.
		for (int i = 0; i < 21; i++)
			ShellFixture.addTask(owner, title);
		TopSearchActivity a = Robolectric.buildActivity(TopSearchActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopSearchActivity.class)
						.setAction(ShellFixture.A + "ACTION_TOP_SEARCH")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		search(a, title);
		ShellFixture.waitFor(() -> list.getCount() == 20);
		// Row 19 is the last row of page one, so selecting it puts the list at its end for the
		// scroll callback.
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The first request for page two fails offline; the identical call after it must ask for
		// the same page again, bringing the count to exactly 21.
		ShellFixture.offline(() -> a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ShellFixture.waitFor(() -> list.getCount() == 21);
	}
}
