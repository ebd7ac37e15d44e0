/*
 * Shared helpers for the Shell tests, which work on app-wide static state and a live HTTP backend.
 * reset clears that state before a test and drops the Volley queue, and settle ends a test's
 * network work afterwards. waitFor is the polling loop every asynchronous step relies on: it idles
 * the main looper between checks. The other helpers find views in the newest dialog, cut the
 * network off for one step, load reference data the way the splash does, and create users and
 * tasks through plain GET requests whose bodies are parsed as JSON.
 */
package com.sydarel.teachpal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sydarel.teachpal.http.VolleyRequestManager;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared steps of the Shell* tests: stand-ins, fresh app statics, users and tasks on the backend. */
final class ShellFixture {
	/**
	 * Prefix of the app's intent actions; tests append the action name, as in A + "ACTION_HOME".
	 */
	static final String A = "com.sydarel.heypal.";
	/**
	 * Counter mixed into e-mails and nicknames so that two accounts made in the same nanosecond
	 * still differ.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();

	/**
	 * Starts the stand-ins, mounts the SD card and forgets what a previous test left in the app's
	 * statics. Like
	 * Android, URL.getContent gives an image as its stream (the desktop JVM decodes it instead).
	 */
	static void reset() {
		StandIns.start();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		try {
			// A content handler factory can be set only once per JVM, and a second call throws an
			// Error. The empty catch absorbs it, because the factory set by the first test stays
			// in force. Returning null for non-image types leaves those types to the default
			// handlers.
			java.net.URLConnection.setContentHandlerFactory(mime -> !mime.startsWith("image/") ? null
					: new java.net.ContentHandler() {
						public Object getContent(java.net.URLConnection c) throws java.io.IOException {
							return c.getInputStream();
						}
					});
		} catch (Error alreadySet) {
		}
		// These statics outlive a test in the same JVM, so each is cleared to the value the app
		// has before its splash runs.
		TeachPal.loggedIn = false;
		TeachPal.channelIconsLoaded = false;
		TeachPal.currentUser = null;
		TeachPal.userExtraInfo = null;
		TeachPal.countryList = null;
		TeachPal.categoryList = null;
		TeachPal.categoryMap = null;
		TeachPal.videoChannelList = null;
		TeachPal.videoChannelMap = null;
		TeachPal.languageDicList = null;
		TeachPal.languageDicMap = null;
		TeachPal.drawableCache = null;
		try {
			// Each DAO keeps its database in a private static field; nulling that field by
			// reflection drops the handle a previous test opened.
			for (Class<?> dao : new Class<?>[] { com.sydarel.teachpal.db.ChatUserDao.class,
					com.sydarel.teachpal.db.ChatMessageDao.class }) {
				java.lang.reflect.Field f = dao.getDeclaredField("database");
				f.setAccessible(true);
				f.set(null, null);
			}
			freshRequestQueue();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A new Volley queue for each test. The app's one queue outlives the test, and a reply still
	 * waiting for the main looper when a test ends (Robolectric drops it then) never finishes its
	 * request: later requests for the same URL would wait behind it for ever.
	 */
	static void freshRequestQueue() throws ReflectiveOperationException {
		java.lang.reflect.Field f = VolleyRequestManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		// Only an existing queue is torn down: every request is cancelled, the queue is stopped,
		// and the singleton field is reset to null.
		VolleyRequestManager old = (VolleyRequestManager) f.get(null);
		if (old != null) {
			old.getRequestQueue().cancelAll(request -> true);
			old.getRequestQueue().stop();
			f.set(null, null);
		}
	}

	/**
	 * Ends a test's network work while its screens still stand: a reply still on its way would
	 * otherwise reach the main looper between tests and lay out an old screen in the next test's
	 * start. Replies already delivered run now; the rest are cancelled.
	 */
	static void settle() throws Exception {
		freshRequestQueue();
		// After the queue stops producing replies, this 200 ms idle runs the callbacks already
		// posted to the main looper, including delayed ones due within that window.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
	}

	/** The view of the newest showing dialog that has one with this id. */
	static View inDialog(int id) {
		// Scans from the newest shown dialog backwards and skips those no longer showing, so an
		// old dialog with the same id never wins over a current one.
		java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
				return shown.get(i).findViewById(id);
		throw new AssertionError("no dialog shows " + id);
	}

	static String dialogText(int id) {
		return ((android.widget.TextView) inDialog(id)).getText().toString();
	}

	static void clickInDialog(int id) {
		inDialog(id).performClick();
		// Idling after the click lets the dialog's handler, and any activity start it posts,
		// finish before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls for up to 30 s. Each round idles the main looper so posted replies are delivered,
	 * checks the condition, then sleeps 30 ms so network threads can progress. A condition that
	 * never holds fails with an AssertionError once the time runs out.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return;
			Thread.sleep(30);
		}
		throw new AssertionError("no reply from the stand-in");
	}

	/** Runs a step with the HTTP stand-in out of reach, until the progress it opened closes on the error. */
	static void offline(Runnable step) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Repointing the JVM proxy port makes requests sent through the proxy fail; the finally
		// block restores the old port even if the step or the wait throws.
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
			// The step must open a dialog: getLatestDialog returns the last one shown, and the
			// wait ends once it has closed.
			waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** The reference data the splash loads, loaded the same way. */
	static void loadReferenceData() throws Exception {
		TeachPal.loadVideoChannels(RuntimeEnvironment.getApplication());
		TeachPal.loadCountries(RuntimeEnvironment.getApplication());
		TeachPal.loadLanguageDics(RuntimeEnvironment.getApplication());
		// channelIconsLoaded marks the end of the channel load, so the channel icons are loaded as
		// well as the list.
		waitFor(() -> TeachPal.channelIconsLoaded && TeachPal.languageDicList != null
				&& TeachPal.countryList != null);
	}

	static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The \A delimiter makes the first token the whole body.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** Registers a user on the backend and saves it as the app's account; returns its id. */
	static int registerSavedAccount(String pwd) throws Exception {
		// nanoTime plus the counter makes each e-mail unique, so registration never collides with
		// an account made earlier.
		String email = "shell" + System.nanoTime() + "x" + SEQ.incrementAndGet() + "@test.example";
		String body = get("http://api.teachpal.com/user/userRegister?email=" + enc(email)
				+ "&nickname=" + enc("壳" + SEQ.get()) + "&password=" + Md5Utils.md5(pwd));
		int id = JSON.parseObject(body).getJSONObject("user").getIntValue("id");
		AccountManager am = AccountManager.getInstance(RuntimeEnvironment.getApplication());
		Account account = am.createAccount();
		account.setEmail(email);
		account.setPassword(pwd);
		account.setUserId(String.valueOf(id));
		account.save(am);
		// With isFirstUse false, the splash skips the first-run guide; ShellStartTest removes the
		// key to get the guide.
		am.getPreferences().edit().putBoolean("isFirstUse", false).commit();
		return id;
	}

	/** Publishes a task of the given owner in the first open channel and category. */
	static void addTask(int owner, String title) throws Exception {
		get("http://api.teachpal.com/tasks/addTasks?uId=" + owner + "&title=" + enc(title)
				+ "&intro=" + enc("内容") + "&price=12.5&videoChannelId="
				+ TeachPal.videoChannelList.get(0).getId() + "&categoriesId="
				+ TeachPal.categoryList.get(0).getId() + "&finishTime=3&descPicture=");
	}
}
