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

	@Before
	public void logIn() throws Exception {
		ShellFixture.reset();
		String email = newEmail();
		register(email, "pw", false);
		login(email, "pw", true);
		assertTrue(TeachPal.initialized);
	}

	static String value(Activity a, int itemId) {
		return ((TextView) a.findViewById(itemId).findViewById(R.id.view_btn_item_value)).getText().toString();
	}

	static LinearLayout editor(Activity a, int itemId) {
		click(a, itemId);
		return (LinearLayout) a.findViewById(R.id.container);
	}

	@Test
	public void completeTheProfile() throws Exception {
		final BackActivity a = open("ACTION_USER_SETTING_COMPLETE");
		click(a, R.id.view_topbar_tv_push);
		assertEquals(a.getString(R.string.toast_input_no_all), ShadowToast.getTextOfLatestToast());

		editor(a, R.id.frag_user_setting_com_itembtn_nick);
		type(a, R.id.view_edit_select_et_nomal, "Lily");
		click(a, R.id.view_topbar_tv_push);
		assertEquals("Lily", value(a, R.id.frag_user_setting_com_itembtn_nick));

		// A short phone number is masked without failing.
		editor(a, R.id.frag_user_setting_com_itembtn_phone);
		type(a, R.id.view_edit_select_et_nomal, "12345");
		click(a, R.id.view_topbar_tv_push);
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
		assertEquals(id, TeachPal.currentUser.getId());
		assertEquals("Lily", TeachPal.currentUser.getNickname());
		assertEquals("12345", TeachPal.currentUser.getPhone());
		assertEquals("hello", TeachPal.currentUser.getBrief());
		assertEquals(joined, TeachPal.currentUser.getLanguage());
		assertTrue(TeachPal.currentUser.getBirthday().startsWith("1990-01-05"));
	}

	@Test
	public void sexFromTheStoreScreen() {
		BackActivity a = open("ACTION_USER_STORE");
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
		TeachPal.userExtraInfo.setBackgroundImage(null); // a new user's is "": wait for the upload itself
		pickWithCamera(a, R.id.frag_user_setting_user);
		waitFor(() -> TeachPal.currentUser.getImageUrl() != null);
		pickWithCamera(a, R.id.frag_user_setting_theme);
		waitFor(() -> TeachPal.userExtraInfo.getBackgroundImage() != null);
		assertFalse(TeachPal.currentUser.getImageUrl().equals(TeachPal.userExtraInfo.getBackgroundImage()));
	}

	/** Taps the picture row, takes "the photo" (a small image the test writes) and returns it. */
	private static void pickWithCamera(BackActivity a, int row) throws Exception {
		click(a, row);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.view_popup_select_photo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		File file = new File(out.getPath());
		file.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void personalHome() throws Exception {
		synchronized (StandIns.backend().db) { // more than one page
			for (int i = 0; i < 20; i++) {
				java.util.Map<String, Object> article = new java.util.HashMap<String, Object>();
				article.put("type", "article");
				article.put("content", "<p>第" + i + "篇</p>");
				article.put("nickname", "Nick");
				article.put("updateTime", "2020-01-01 00:00:00");
				StandIns.backend().insert("articles", article);
			}
		}
		BackActivity a = open("ACTION_USER_HOME");
		final ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 21);
		// Scrolled to the bottom: the next page is added below.
		list.setSelection(20);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		((AbsListView.OnScrollListener) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() > 21);
		assertEquals(TeachPal.currentUser.getNickname(), UserAccountTest.text(a, R.id.space_head_name));
		assertTrue(UserAccountTest.text(a, R.id.space_head_country).contains("|"));
		// A video row opens the player, an article's picture the image viewer with all its pictures.
		ArticleCommunityAdapter rows = (ArticleCommunityAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			ArticleCommunity row = rows.getItem(i);
			if (row.getImgUrl() == null)
				continue;
			View v = rows.getView(i, null, list);
			v.findViewById("video".equals(row.getType()) ? R.id.item_home_article_iv_video
					: R.id.item_home_article_iv_share_1).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			if ("video".equals(row.getType())) {
				assertEquals(MediaPlayer.class.getName(), next.getComponent().getClassName());
				assertEquals(row.getRecordUrl(), next.getStringExtra("argsMediaUri"));
			} else {
				assertEquals(ImageShowActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(row.getImgUrl(), next.getStringExtra("argsImageUrl"));
			}
		}
	}

	@Test
	public void authenticatedProfileGoesOnToTheStore() throws Exception {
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
		assertEquals("138****1111", value(a, R.id.frag_user_setting_com_itembtn_phone));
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
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		HomeContent task = (HomeContent) list.getAdapter().getItem(0);
		assertEquals("学中文", task.getTitle());
		// The demand opens on top of the list, and back returns to the list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BackInfoDemandFragment);
		topBack(a);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BackUserDemandFragment);
		assertFalse(a.isFinishing());

		ShellFixture.get("http://api.teachpal.com/taskFav/addTaskFav?userId=" + me + "&favType=1&favId="
				+ task.getId() + "&title=" + ShellFixture.enc("学中文") + "&description=x");
		BackActivity c = open("ACTION_USER_COLLECT");
		final ListView favs = (ListView) c.findViewById(R.id.list);
		waitFor(() -> favs.getAdapter() != null && favs.getAdapter().getCount() == 2);
		favs.performItemClick(favs.getAdapter().getView(1, null, favs), 1, 1);
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals(UserAccountTest.A + "ACTION_INFO_DEMAND", next.getAction());
		assertEquals(task.getId(), next.getIntExtra("argsInfoServiceId", 0));
		// Opened on its own: back closes it instead of leaving an empty screen.
		BackActivity info = Robolectric.buildActivity(BackActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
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
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SimpleMessageDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());

		ShellFixture.loadReferenceData();
		synchronized (StandIns.backend().db) {
			StandIns.backend().extra(TeachPal.currentUser.getId()).put("state", 3); // identity approved
		}
		ShellFixture.get("http://api.teachpal.com/services/addService?userId=" + TeachPal.currentUser.getId()
				+ "&name=" + ShellFixture.enc("口语课") + "&price=30&finishTime=3&objectLanguage="
				+ TeachPal.languageDicList.get(0).getId() + "&videoChannelId="
				+ TeachPal.videoChannelList.get(0).getId() + "&categoriesId=" + TeachPal.categoryList.get(0).getId());
		BackActivity b = open("ACTION_USER_SERVICE");
		final ListView list = (ListView) b.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent next = shadowOf(b).getNextStartedActivity();
		assertEquals(UserAccountTest.A + "ACTION_INFO_SERVER", next.getAction());
		assertEquals(((HomeContent) list.getAdapter().getItem(1)).getId(), next.getIntExtra("argsInfoServiceId", 0));
	}

	@Test
	public void groupScreens() {
		BackActivity a = open("ACTION_GROUP_HOME");
		click(a, R.id.frag_group_home_new);
		click(a, R.id.frag_group_new_submit);
		click(a, R.id.frag_group_home_search);
		assertEquals(a.getString(R.string.group_search), UserAccountTest.text(a, R.id.view_topbar_tv_title));
		click(a, R.id.view_topbar_iv_back);
		assertNotNull(a.findViewById(R.id.frag_group_home_new));
	}
}
