/*
 * Drives the contacts tab and the add-contact search against the chat connection held by the
 * SmackManager singleton. Each test starts from a reset chat fixture with one user registered and
 * logged in. It builds roster or search state through SmackManager, then drives real activities
 * and checks both the list views and the roster the server reports. Results arrive asynchronously,
 * so every check that depends on them polls through waitFor instead of asserting at once.
 */
package com.sydarel.teachpal;

import static com.sydarel.teachpal.ShellFixture.waitFor;
import static com.sydarel.teachpal.ChatFixture.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;

import com.sydarel.alphabetlistview.adapter.AlphabetAdapter;
import com.sydarel.alphabetlistview.domain.Alphabet;
import com.sydarel.teachpal.ChatFixture.User;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.smack.domain.SmackUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Contacts tab (roster in A-Z sections) and adding a contact by search. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/**
	 * The session user, registered and logged in before every test; the contacts each test adds go
	 * into this user's roster.
	 */
	private User me;

	@Before
	public void setUp() throws Exception {
		ChatFixture.reset();
		me = ChatFixture.register("Amy");
		ChatFixture.loginInApp(me);
	}

	@After
	public void tearDown() {
		// Disconnecting the shared singleton after each test keeps the next test's reset and login
		// from reusing this session.
		SmackManager.getInstance().disconnect();
	}

	@Test
	public void contactsTabShowsRosterInSectionsOpensAndRemoves() throws Exception {
		final User carl = ChatFixture.register("carl"), bob = ChatFixture.register("Bob"), emile = ChatFixture.register("Émile");
		SmackManager.getInstance().addRosterEntry(carl.jid(), "carl", new String[] { "Friend" });
		SmackManager.getInstance().addRosterEntry(bob.jid(), "Bob", new String[] { "Friend" });
		SmackManager.getInstance().addRosterEntry(emile.jid(), "Émile", new String[] { "Friend" }); // no pinyin initial
		// The home activity is built only after the three roster entries exist, so its contacts
		// list can load them on first display.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(2));
		final ListView list = (ListView) home.findViewById(R.id.list_pinned);
		// Polls until the adapter holds five rows: two rows under "#" plus one per contact.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 5;
			}
		});
		AlphabetAdapter<?> adapter = (AlphabetAdapter<?>) list.getAdapter();
		// Rows 0 and 1 form the "#" section and the contacts follow sorted by initial regardless
		// of case, so lowercase carl lands under "C" after Bob and the accented name gets its own
		// "É" section last.
		assertEquals("#", adapter.getSection(0));
		assertEquals("#", adapter.getSection(1));
		assertEquals("B", adapter.getSection(2));
		assertEquals("C", adapter.getSection(3));
		assertEquals("É", adapter.getSection(4));
		// The round trip from row 2 to its section and back proves Bob's row is the first row of
		// the "B" section.
		assertEquals(2, adapter.getPositionForSection(adapter.getSectionForPosition(2)));

		// Clicking a contact row starts the chat info screen with that contact's ChatUser as the
		// argsChatUser extra.
		list.performItemClick(null, 2, 2);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals("com.sydarel.heypal.ACTION_CHAT_INFO", chat.getAction());
		assertEquals(bob.jid(), ((ChatUser) chat.getSerializableExtra("argsChatUser")).getJid());
		// Row 0 is not a contact, and either of the two message or order actions is accepted for
		// it.
		list.performItemClick(null, 0, 0);
		String system = shadowOf(home).getNextStartedActivity().getAction();
		assertEquals(true, system.equals("com.sydarel.heypal.ACTION_MSG_ITEM") || system.equals("com.sydarel.heypal.ACTION_ORDER_ITEM"));

		// The long-click listener is invoked directly on carl's row at position 3, and idling the
		// main looper lets the confirmation dialog show before its submit is clicked.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(3, null, list), 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_submit));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SmackManager.getInstance().getRosterEntry(carl.jid()) == null;
			}
		});
	}

	@Test
	public void addContactSearchesUsersAndAddsOneToTheRoster() throws Exception {
		// A base-36 nanoTime suffix makes the nickname unique, so the search below matches this
		// user alone even with users left from earlier runs.
		final User zed = ChatFixture.register("zq" + Long.toString(System.nanoTime(), 36));
		waitFor(() -> { // the search reads the vCard, which the backend saves after the reply
			java.util.List<SmackUser> found = SmackManager.getInstance().searchUsers(zed.nick);
			return found != null && found.size() == 1;
		});
		BackActivity search = Robolectric.buildActivity(BackActivity.class,
				new Intent("com.sydarel.heypal.ACTION_CONTRACT_SEARCH")).setup().get();
		((EditText) search.findViewById(R.id.frag_contract_add_search)).setText(zed.nick);
		// Idling after setText lets the search started by the text change deliver its results to
		// the list.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) search.findViewById(R.id.list);
		assertEquals("header and one result", 2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the header adds no one
		// Row 1 is the single SmackUser hit, carrying the searched user's jid and nickname.
		SmackUser found = (SmackUser) list.getItemAtPosition(1);
		assertEquals(zed.jid(), found.getJid());
		assertEquals(zed.nick, found.getName());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SmackManager.getInstance().getRosterEntry(zed.jid()) != null;
			}
		});
		// Adding the contact also stores it in ChatUserDao with the user's numeric id as username,
		// and puts the roster entry in the "Friend" group.
		assertEquals(zed.jid(), ChatUserDao.getUserByUsername(RuntimeEnvironment.getApplication(), zed.id + "").getJid());
		assertEquals("Friend", SmackManager.getInstance().getRosterEntry(zed.jid()).getGroups().iterator().next().getName());
	}
}
