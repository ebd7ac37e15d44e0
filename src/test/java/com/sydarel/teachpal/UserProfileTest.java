/*
 * Tests the profile form and its item editors, picture uploads from the camera and from a content
 * provider, the personal home's paged article list, and the user's own demand, favourite and
 * service lists. Every test starts with a newly registered user who is logged in with the
 * auto-login box, and ShellFixture.settle runs after each test. The helpers open a screen by
 * action, click an item row to open its editor, and poll with waitFor while server replies and
 * image loads arrive. Records are added straight into the backend's shared store under its db
 * lock, or through its HTTP endpoints.
 */
package com.sydarel.teachpal;

import static com.sydarel.teachpal.UserAccountTest.click;
import static com.sydarel.teachpal.UserAccountTest.login;
import static com.sydarel.teachpal.UserAccountTest.newEmail;
import static com.sydarel.teachpal.UserAccountTest.open;
import static com.sydarel.teachpal.UserAccountTest.register;
import static com.sydarel.teachpal.UserAccountTest.type;
import static com.sydarel.teachpal.ShellFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.ImageShowActivity;
import com.sydarel.teachpal.activity.MediaPlayer;
import com.sydarel.teachpal.adapter.ArticleCommunityAdapter;
import com.sydarel.teachpal.domain.ArticleCommunity;
import com.sydarel.teachpal.domain.HomeContent;
import com.sydarel.teachpal.fragment.BackInfoDemandFragment;
import com.sydarel.teachpal.fragment.BackUserDemandFragment;
import com.sydarel.teachpal.fragment.BackUserStoreFragment;
import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Profile form and its editor, avatar/background upload, personal home and the own lists. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

	@After
	public void settle() throws Exception {
		// Runs ShellFixture.settle after each test, before the next test's reset.
		ShellFixture.settle();
	}

	@Before
	public void logIn() throws Exception {
		// The helpers from UserAccountTest do the registration; the box is on, so the account is
		// also the one getAccount() returns.
		ShellFixture.reset();
		String email = newEmail();
		register(email, "pw", false);
		login(email, "pw", true);
		assertTrue(TeachPal.loggedIn);
	}

	/**
	 * Reads the value text inside an item row, not the row's label.
	 */
	static String value(Activity a, int itemId) {
		return ((TextView) a.findViewById(itemId).findViewById(R.id.view_btn_item_value)).getText().toString();
	}

	/**
	 * Clicking the row replaces the screen with its editor, whose inputs or options sit in the
	 * container layout returned here.
	 */
	static LinearLayout editor(Activity a, int itemId) {
		click(a, itemId);
		return (LinearLayout) a.findViewById(R.id.container);
	}

	@Test
	public void completeTheProfile() throws Exception {
		final BackActivity a = open("ACTION_USER_SETTING_COMPLETE");
		click(a, R.id.view_topbar_tv_push);
		// An incomplete profile is refused with the "fill in everything" toast.
		assertEquals(a.getString(R.string.toast_input_no_all), ShadowToast.getTextOfLatestToast());

		editor(a, R.id.frag_user_setting_com_itembtn_nick);
		type(a, R.id.view_edit_select_et_nomal, "Lily");
		click(a, R.id.view_topbar_tv_push);
		assertEquals("Lily", value(a, R.id.frag_user_setting_com_itembtn_nick));

		// A short phone number is masked without failing.
		editor(a, R.id.frag_user_setting_com_itembtn_phone);
		type(a, R.id.view_edit_select_et_nomal, "12345");
		click(a, R.id.view_topbar_tv_push);
		// The first three digits are kept and four stars appended, and the rest shows only past
		// seven digits: "12345" gives "123****", while "13800001111" gives "138****1111" in the
		// later test.
		assertEquals("123****", value(a, R.id.frag_user_setting_com_itembtn_phone));

		// A new user has no brief: the counter starts at 0.
		editor(a, R.id.frag_user_setting_com_itembtn_detail);
		assertEquals("0/100", ((TextView) a.findViewById(R.id.view_edit_select_tv_count)).getText().toString());
		type(a, R.id.view_edit_select_et_large, "hello");
		click(a, R.id.view_topbar_tv_push);

		// Country: one tap stores the code and goes back.
		waitFor(() -> TeachPal.countryList != null && TeachPal.languageDicList != null
				&& TeachPal.languageDicList.size() > 1);
		editor(a, R.id.frag_user_setting_com_itembtn_country).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TeachPal.countryList.get(0).getCode(), TeachPal.currentUser.getCountry());
		assertNotNull(a.findViewById(R.id.frag_user_setting_com_itembtn_country));

		// Languages are joined with ";".
		LinearLayout languages = editor(a, R.id.frag_user_setting_com_itembtn_lang);
		languages.getChildAt(0).performClick();
		languages.getChildAt(1).performClick();
		click(a, R.id.view_topbar_tv_push);
		// Picking options 0 and 1 stores their names joined by ";".
		String joined = TeachPal.languageDicList.get(0).getLanguageName() + ";"
				+ TeachPal.languageDicList.get(1).getLanguageName();
		assertEquals(joined, TeachPal.currentUser.getLanguage());

		// The birthday is stored unpadded with a zero time.
		LinearLayout date = editor(a, R.id.frag_user_setting_com_itembtn_birthday);
		for (int i = 0; i < date.getChildCount(); i++)
			if (date.getChildAt(i) instanceof DatePicker)
				((DatePicker) date.getChildAt(i)).updateDate(1990, 0, 5);
		click(a, R.id.view_topbar_tv_push);
		assertEquals("1990-1-5 00:00:00", TeachPal.currentUser.getBirthday());
		assertEquals("1990-1-5", value(a, R.id.frag_user_setting_com_itembtn_birthday));

		// The avatar is required too (the upload test covers how it is set).
		TeachPal.currentUser.setImageUrl("upload/icon.png");
		int id = TeachPal.currentUser.getId();
		click(a, R.id.view_topbar_tv_push);
		waitFor(() -> a.isFinishing());
		// The saved reply keeps the same user id and all the edited fields.
		assertEquals(id, TeachPal.currentUser.getId());
		assertEquals("Lily", TeachPal.currentUser.getNickname());
		assertEquals("12345", TeachPal.currentUser.getPhone());
		assertEquals("hello", TeachPal.currentUser.getBrief());
		assertEquals(joined, TeachPal.currentUser.getLanguage());
		// After the save the birthday comes back zero-padded, so only its prefix is compared.
		assertTrue(TeachPal.currentUser.getBirthday().startsWith("1990-01-05"));
	}

	@Test
	public void sexFromTheStoreScreen() {
		BackActivity a = open("ACTION_USER_STORE");
		// Option 1 stores sex 2, and the editor returns to the store screen it was opened from.
		editor(a, R.id.frag_user_setting_store_sex).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, TeachPal.currentUser.getSex());
		// Back on the store screen it came from.
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BackUserStoreFragment);
	}

	@Test
	public void uploadAvatarAndBackground() throws Exception {
		BackActivity a = open("ACTION_USER_SETTING_COMPLETE");
		TeachPal.currentUser.setImageUrl(null);
		// Both pictures are cleared first, so each wait below ends only when its own upload has
		// stored a new value.
		TeachPal.userExtraInfo.setBackgroundImage(null); // a new user's is "": wait for the upload itself
		pickWithCamera(a, R.id.frag_user_setting_user);
		waitFor(() -> TeachPal.currentUser.getImageUrl() != null);
		pickWithCamera(a, R.id.frag_user_setting_theme);
		waitFor(() -> TeachPal.userExtraInfo.getBackgroundImage() != null);
		assertFalse(TeachPal.currentUser.getImageUrl().equals(TeachPal.userExtraInfo.getBackgroundImage()));

		// From the gallery: its provider puts the file path in a column of its own choosing.
		String camera = TeachPal.currentUser.getImageUrl();
		// Registered under the authority "media", so the content URI returned as the pick result
		// resolves to Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
		click(a, R.id.frag_user_setting_user);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.view_popup_select_camera).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Height 30 differs from the camera picture's 48, so the final check can tell the gallery
		// upload from the camera one.
		Gallery.path = writePicture(new File(a.getCacheDir(), "gallery.png"), 30);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		waitFor(() -> !camera.equals(TeachPal.currentUser.getImageUrl()));
		// Reads the uploaded picture back over HTTP, which goes to the backend through the proxy
		// properties that StandIns set.
		assertEquals(30, javax.imageio.ImageIO.read(new java.net.URL("http://api.teachpal.com/"
				+ TeachPal.currentUser.getImageUrl())).getWidth());
	}

	/** The gallery's content provider: one picture, its path in the DATA column, not the second. */
	public static class Gallery extends android.content.ContentProvider {
		/**
		 * Static, because Robolectric creates the provider itself; the test sets it before
		 * delivering the pick result.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "_id",
					MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { 1, "gallery.png", path });
			return c;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Writes a solid blue PNG 64 pixels wide with the given height, creating missing directories,
	 * and returns the file's path.
	 */
	static String writePicture(File file, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		file.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return file.getPath();
	}

	/** Taps the picture row, takes "the photo" (a small image the test writes) and returns it. */
	private static void pickWithCamera(BackActivity a, int row) throws Exception {
		click(a, row);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.view_popup_select_photo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		// The photo option must start an image-capture intent, whose EXTRA_OUTPUT names the file
		// to write.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(out.getPath()), 48);
		// The data is null, as with a capture that writes to the given output file.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void personalHome() throws Exception {
		// The 20 articles go into the shared store, so together with any already there they fill
		// more than one page.
		addArticles(20); // more than one page
		BackActivity a = open("ACTION_USER_HOME");
		final ListView list = (ListView) a.findViewById(R.id.list);
		// The first page fills the adapter to 21 entries.
		waitFor(() -> list.getAdapter().getCount() == 21);
		// Scrolled to the bottom: the next page is added below.
		scrollToEnd(a, list);
		waitFor(() -> list.getAdapter().getCount() > 21);
		// Past the last page: no error, and once there are more articles they follow.
		int shown = list.getAdapter().getCount();
		ShadowToast.reset();
		scrollToEnd(a, list);
		// Scrolling past the last page must end without an error toast.
		waitFor(() -> !UserAccountTest.progressShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		addArticles(20);
		scrollToEnd(a, list);
		// Articles added afterwards still load on the next scroll, so reaching the end does not
		// stop paging.
		waitFor(() -> list.getAdapter().getCount() > shown);
		assertEquals(TeachPal.currentUser.getNickname(), UserAccountTest.text(a, R.id.space_head_name));
		assertTrue(UserAccountTest.text(a, R.id.space_head_country).contains("|"));
		// A video row opens the player, an article's picture the image viewer with all its pictures.
		ArticleCommunityAdapter rows = (ArticleCommunityAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			ArticleCommunity row = rows.getItem(i);
			if (row.getImgUrl() == null)
				continue;
			View v = rows.getView(i, null, list);
			// Video rows are tapped on their video view, and other rows on their first picture.
			v.findViewById("video".equals(row.getType()) ? R.id.item_home_article_iv_video
					: R.id.item_home_article_iv_share_1).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			if ("video".equals(row.getType())) {
				assertEquals(MediaPlayer.class.getName(), next.getComponent().getClassName());
				assertEquals(row.getRecordUrl(), next.getStringExtra("argsMediaUri"));
			} else {
				assertEquals(ImageShowActivity.class.getName(), next.getComponent().getClassName());
				// The image viewer receives the row's whole image-URL string, which the viewer
				// splits into pages.
				assertEquals(row.getImgUrl(), next.getStringExtra("argsImageUrl"));
			}
		}
		// A row reused for an author without an avatar shows the default one, not the last author's.
		View row = rows.getView(0, null, list);
		ImageView avatar = (ImageView) row.findViewById(R.id.item_home_article_iv_head);
		// Waits until the row has loaded a real avatar, so the check below shows whether rebinding
		// resets it.
		waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_headimg_r);
		rows.getView(rows.getCount() - 1, row, list);
		// Rebinding the same view to the last row must restore the default avatar.
		assertEquals(R.drawable.default_headimg_r, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}

	private static void addArticles(int count) {
		// Holds the db lock while inserting, as StandIns requires, because the backend reads the
		// same records on its own threads.
		synchronized (StandIns.backend().db) {
			for (int i = 0; i < count; i++) {
				java.util.Map<String, Object> article = new java.util.HashMap<String, Object>();
				article.put("type", "article");
				article.put("content", "<p>第" + i + "篇</p>");
				article.put("nickname", "Nick");
				article.put("updateTime", "2020-01-01 00:00:00");
				StandIns.backend().insert("articles", article);
			}
		}
	}

	private static void scrollToEnd(BackActivity a, ListView list) {
		// Selects the last entry and advances the looper 100 ms so the list can lay out.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		((AbsListView.OnScrollListener) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void authenticatedProfileGoesOnToTheStore() throws Exception {
		// Every required field is filled beforehand, so the completion check passes without any
		// editing.
		ShellFixture.loadReferenceData();
		StandIns.backend().setUserImage(TeachPal.currentUser.getId(), "upload/avatar.png");
		TeachPal.currentUser.setImageUrl("upload/avatar.png");
		TeachPal.currentUser.setBirthday("1990-1-5 00:00:00");
		TeachPal.currentUser.setCountry(TeachPal.countryList.get(0).getCode());
		TeachPal.currentUser.setPhone("13800001111");
		TeachPal.currentUser.setLanguage(TeachPal.languageDicList.get(0).getLanguageName());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackActivity.class)
				.setAction(UserAccountTest.A + "ACTION_USER_SETTING_COMPLETE").putExtra("argsUserAuthentication", true);
		final BackActivity a = Robolectric.buildActivity(BackActivity.class, intent).setup().get();
		// The masked phone keeps the first three and last four digits.
		assertEquals("138****1111", value(a, R.id.frag_user_setting_com_itembtn_phone));
		// With the authentication extra the push button reads "next", and submitting opens the
		// store screen instead of closing the activity.
		assertEquals(a.getString(R.string.next_state), UserAccountTest.text(a, R.id.view_topbar_tv_push));
		click(a, R.id.view_topbar_tv_push);
		waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BackUserStoreFragment);
		assertFalse(a.isFinishing());
	}

	@Test
	public void myDemandsAndFavourites() throws Exception {
		ShellFixture.loadReferenceData();
		int me = TeachPal.currentUser.getId();
		ShellFixture.addTask(me, "学中文");
		final BackActivity a = open("ACTION_USER_DEMAND");
		final ListView list = (ListView) a.findViewById(R.id.list);
		// One task shows as one adapter entry.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		HomeContent task = (HomeContent) list.getAdapter().getItem(0);
		assertEquals("学中文", task.getTitle());
		// The demand opens on top of the list, and back returns to the list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BackInfoDemandFragment);
		// Back in the demand's top bar pops to the list fragment without finishing the activity.
		topBack(a);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BackUserDemandFragment);
		assertFalse(a.isFinishing());

		ShellFixture.get("http://api.teachpal.com/taskFav/addTaskFav?userId=" + me + "&favType=1&favId="
				+ task.getId() + "&title=" + ShellFixture.enc("学中文") + "&description=x");
		BackActivity c = open("ACTION_USER_COLLECT");
		final ListView favs = (ListView) c.findViewById(R.id.list);
		// One favourite gives two adapter entries; the favourite itself is at position 1.
		waitFor(() -> favs.getAdapter() != null && favs.getAdapter().getCount() == 2);
		favs.performItemClick(favs.getAdapter().getView(1, null, favs), 1, 1);
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals(UserAccountTest.A + "ACTION_INFO_DEMAND", next.getAction());
		// A favourite demand opens the demand screen in a new activity, carrying the task id.
		assertEquals(task.getId(), next.getIntExtra("argsInfoServiceId", 0));
		// Opened on its own: back closes it instead of leaving an empty screen.
		BackActivity info = Robolectric.buildActivity(BackActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// This activity has no list underneath, so back finishes it.
		topBack(info);
		assertTrue(info.isFinishing());
	}

	/** Back in the top bar of the fragment shown on top. */
	private static void topBack(BackActivity a) {
		a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()
				.findViewById(R.id.view_topbar_iv_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myServices() throws Exception {
		// None yet: the "no services" dialog, and its button closes the empty screen.
		BackActivity a = open("ACTION_USER_SERVICE");
		// A new user has no services, and the dialog's button closes the screen.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SimpleMessageDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());

		ShellFixture.loadReferenceData();
		synchronized (StandIns.backend().db) {
			// State 3 is written into the user's extra record so that the addService request below
			// is accepted.
			StandIns.backend().extra(TeachPal.currentUser.getId()).put("state", 3); // identity approved
		}
		ShellFixture.get("http://api.teachpal.com/services/addService?userId=" + TeachPal.currentUser.getId()
				+ "&name=" + ShellFixture.enc("口语课") + "&price=30&finishTime=3&objectLanguage="
				+ TeachPal.languageDicList.get(0).getId() + "&videoChannelId="
				+ TeachPal.videoChannelList.get(0).getId() + "&categoriesId=" + TeachPal.categoryList.get(0).getId());
		BackActivity b = open("ACTION_USER_SERVICE");
		final ListView list = (ListView) b.findViewById(R.id.list);
		// As with favourites, one service gives two entries, with the service at position 1.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent next = shadowOf(b).getNextStartedActivity();
		assertEquals(UserAccountTest.A + "ACTION_INFO_SERVER", next.getAction());
		assertEquals(((HomeContent) list.getAdapter().getItem(1)).getId(), next.getIntExtra("argsInfoServiceId", 0));

		// More than a page: past the last one no "no services" dialog, and new ones still follow.
		addServices(20);
		BackActivity c = open("ACTION_USER_SERVICE");
		final ListView all = (ListView) c.findViewById(R.id.list);
		waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 21);
		scrollToEnd(c, all);
		waitFor(() -> all.getAdapter().getCount() == 22);
		scrollToEnd(c, all);
		waitFor(() -> !UserAccountTest.progressShowing());
		// Past the last page none of the shown "no services" dialogs may be showing.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof SimpleMessageDialog && d.isShowing());
		addServices(20);
		scrollToEnd(c, all);
		waitFor(() -> all.getAdapter().getCount() > 22);
	}

	private static void addServices(int count) {
		synchronized (StandIns.backend().db) {
			for (int i = 0; i < count; i++)
				StandIns.backend().insert("services", record("userId", TeachPal.currentUser.getId(), "name", "课" + i));
		}
	}

	/**
	 * Builds a record from alternating key and value arguments; an odd count throws
	 * ArrayIndexOutOfBoundsException when the last key's value is read.
	 */
	static java.util.Map<String, Object> record(Object... kv) {
		java.util.Map<String, Object> r = new java.util.HashMap<String, Object>();
		for (int k = 0; k < kv.length; k += 2)
			r.put((String) kv[k], kv[k + 1]);
		return r;
	}

	@Test
	public void reusedFavouriteRowsShowNoOtherPicture() throws Exception {
		int me = TeachPal.currentUser.getId();
		StandIns.backend().setUserImage(me, "image/message_icon.png");
		Object other = StandIns.backend().createUser(newEmail(), "Bob", Md5Utils.md5("pw")).get("id");
		// Loop order is mine, then the other user's, each adding a task and a service favourite,
		// so wrapped rows 0 to 3 are the other user's service, the other user's task, my service
		// and my task.
		synchronized (StandIns.backend().db) { // newest first: Bob's task and service, then mine
			for (Object owner : new Object[] { me, other }) {
				Object task = StandIns.backend().insert("tasks", record("userId", owner, "title", "任务")).get("id");
				Object service = StandIns.backend().insert("services",
						record("userId", owner, "name", "服务", "imgUrl", owner.equals(me) ? "article/a1.png" : "")).get("id");
				StandIns.backend().insert("favs", record("userId", me, "favType", 1, "favId", task, "title", "任务"));
				StandIns.backend().insert("favs", record("userId", me, "favType", 0, "favId", service, "title", "服务"));
			}
		}
		BackActivity a = open("ACTION_USER_COLLECT");
		final ListView list = (ListView) a.findViewById(R.id.list);
		// Four favourites give five adapter entries.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// A demand row (mine, with my avatar) reused for Bob's shows no avatar.
		View demand = rows.getView(3, null, list);
		ImageView icon = (ImageView) demand.findViewById(R.id.list_iv_icon);
		// Waits for my avatar to load into the demand row before the view is reused.
		waitFor(() -> afterBatch() && icon.getDrawable() != null);
		rows.getView(1, demand, list);
		// Reused for the other user's demand, the icon is cleared rather than left showing my
		// avatar.
		assertNull(icon.getDrawable());
		// A service row: neither my rounded avatar nor my service's picture stays, the defaults show.
		View service = rows.getView(2, null, list);
		// Gives the row a real size before its images load.
		service.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		service.layout(0, 0, 480, service.getMeasuredHeight()); // as the list lays out its rows
		ImageView avatar = (ImageView) service.findViewById(R.id.list_iv_icon);
		ImageView picture = (ImageView) service.findViewById(R.id.list_iv_bg);
		// Both images must hold loaded pictures (-1) before reuse; after reuse both must show
		// their default resources.
		waitFor(() -> afterBatch() && res(avatar) == -1 && res(picture) == -1);
		rows.getView(0, service, list);
		assertEquals(R.drawable.default_headimg_r, res(avatar));
		assertEquals(R.drawable.img_default, res(picture));
	}

	/** Lets the image loader's replies through: it hands them out in batches 100 ms apart. */
	static boolean afterBatch() {
		// Advances the clock 100 ms on every poll and returns true, so it can start a waitFor
		// condition.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		return true;
	}

	/** The resource an image view shows, -1 for a loaded picture, 0 for none. */
	static int res(ImageView v) {
		// For a drawable not built from a resource, the shadow reports -1.
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void groupScreens() {
		// Walks the group screens: new group, its submit, then search; back returns to the group
		// home.
		BackActivity a = open("ACTION_GROUP_HOME");
		click(a, R.id.frag_group_home_new);
		click(a, R.id.frag_group_new_submit);
		click(a, R.id.frag_group_home_search);
		assertEquals(a.getString(R.string.group_search), UserAccountTest.text(a, R.id.view_topbar_tv_title));
		click(a, R.id.view_topbar_iv_back);
		assertNotNull(a.findViewById(R.id.frag_group_home_new));
	}
}
