/*
 * Exercises the publish home, the demand form, a demand's detail page, favourites and tenders
 * through BackActivity screens, and checks results on the server with plain HTTP GETs to the base
 * address S. The static helpers are shared with OrderFlowTest. login creates a fresh user of a
 * chosen level and installs it as the app's session in TeachPal's static fields. open builds a
 * BackActivity for an action, and click, choose and enter drive the form and drain the main looper
 * after each step. Screens pushed over a form are found as the last child of the fragment
 * container, so helpers act on whichever screen is topmost.
 */
package com.sydarel.teachpal;

import static com.sydarel.teachpal.ShellFixture.clickInDialog;
import static com.sydarel.teachpal.ShellFixture.dialogText;
import static com.sydarel.teachpal.ShellFixture.enc;
import static com.sydarel.teachpal.ShellFixture.get;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.VideoChannel;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.UserParse;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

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

/** Publish home, publishing a demand (with a picture), a demand's page, its favourite and a tender. */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {
	/**
	 * Base address of the backend, used both for direct setup calls and for reading back what the
	 * app sent.
	 */
	static final String S = "http://api.service.example/";

	@Before
	public void setUp() throws Exception {
		ShellFixture.reset();
		ShellFixture.loadReferenceData();
	}

	/** Registers a user of the level (1 logged in, 2 profile complete, 3 identity passed), logs in as the app does. */
	static int login(int level) throws Exception {
		// A nanoTime email makes every call register a new user, so calling login again switches
		// the session to a different user instead of reusing one.
		String email = "d" + System.nanoTime() + "@test.example";
		// The password travels as its MD5 hash, and the same value is used for registration and
		// login.
		String pwd = Md5Utils.md5("pw");
		JSONObject reg = JSON.parseObject(get(S + "user/userRegister?email=" + enc(email) + "&nickname=" + enc("学员")
				+ "&password=" + pwd));
		int id = reg.getJSONObject("user").getIntValue("id");
		// Level 2 needs an avatar and the profile fields, and level 3 adds the identity fields on
		// top, so each level builds on the one below.
		if (level >= 2) {
			StandIns.backend().setUserImage(id, "upload/avatar.png");
			get(S + "user/updateUserByUserId?id=" + id + "&sex=1&country=CN&birthday=1990-1-1&language=" + enc("英语"));
		}
		if (level >= 3) {
			get(S + "user/updateUserByUserId?id=" + id + "&sex=1&idCardNo=110101&fullName=" + enc("张三")
					+ "&bankCardNo=6222&idCardPicture=upload%2Fid.png");
		}
		// The login reply is parsed as the app parses it and copied into TeachPal's static
		// session; the assertion then confirms that this server data yields the requested level.
		UserParse user = ResponseParser.parseUser(get(S + "user/userLogin?email=" + enc(email) + "&password=" + pwd));
		TeachPal.loggedIn = true;
		TeachPal.currentUser = user.getUser();
		TeachPal.userExtraInfo = user.getUserExtraInfo();
		assertEquals(level, TeachPal.getUserLevel());
		return id;
	}

	static BackActivity open(String action, Bundle extras) {
		// The action is the shared prefix plus the short name, e.g. open("ACTION_PUBLISH_HOME",
		// null) builds com.sydarel.heypal.ACTION_PUBLISH_HOME.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackActivity.class)
				.setAction("com.sydarel.heypal." + action);
		if (extras != null) {
			intent.putExtras(extras);
		}
		BackActivity a = Robolectric.buildActivity(BackActivity.class, intent).setup().get();
		// Draining the main looper after setup runs work posted during creation, so the first
		// screen is in place on return.
		idle();
		return a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		// Every click is followed by an idle, so a screen or dialog opened by the click exists
		// when the next line looks for it; type, by contrast, sets text without idling.
		a.findViewById(id).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen added last on top of the others (its own top bar). */
	static View top(Activity a) {
		ViewGroup screens = (ViewGroup) a.findViewById(R.id.fragment_container);
		// Screens are stacked as children of the container, newest last; with one item page pushed
		// over a form, the count is 2 and child 1 is that page.
		return screens.getChildAt(screens.getChildCount() - 1);
	}

	static String topTitle(Activity a) {
		return ((TextView) top(a).findViewById(R.id.view_topbar_tv_title)).getText().toString();
	}

	/** The value shown by an ItemButton. */
	static String value(Activity a, int itemId) {
		return ((TextView) a.findViewById(itemId).findViewById(R.id.view_btn_item_value)).getText().toString();
	}

	/** Opens an item page from the form and picks its row-th choice. */
	static void choose(Activity a, int itemId, int row) {
		click(a, itemId);
		((ViewGroup) top(a).findViewById(R.id.container)).getChildAt(row).performClick();
		idle();
	}

	/** Opens an item page from the form, types the value and saves it. */
	static void enter(Activity a, int itemId, String text) {
		click(a, itemId);
		((EditText) top(a).findViewById(R.id.view_edit_select_et_nomal)).setText(text);
		top(a).findViewById(R.id.view_topbar_tv_push).performClick();
		idle();
	}

	/** Whether a message dialog with this text is showing. */
	static boolean dialogShows(String message) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			View v = d.findViewById(R.id.dialog_message_message);
			// getShownDialogs still holds dialogs that were dismissed later, so only one still
			// showing with the exact message counts.
			if (d.isShowing() && v != null && message.equals(((TextView) v).getText().toString()))
				return true;
		}
		return false;
	}

	static boolean progressShowing() {
		// An upload in progress shows a ProgressDialog, and takePicture waits until none is
		// showing.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing())
				return true;
		return false;
	}

	/** Taps the picture view, takes "the photo" with the camera and waits until it is uploaded and shown. */
	static void takePicture(Activity a, int imageViewId) throws Exception {
		click(a, imageViewId);
		// The picture view opens a popup, and its select-photo entry starts the camera for a
		// result with an output Uri.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.view_popup_select_photo).performClick();
		idle();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(file)) {
			// A 64x48 PNG is written to the path the app passed as EXTRA_OUTPUT, so the app finds
			// an image where it asked the camera to write one.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// The result carries no data Intent, so the app has to read the picture from the file it
		// named.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		final ViewGroup images = (ViewGroup) a.findViewById(imageViewId).findViewById(R.id.view_btn_item_image_container);
		// Done once the picture container shows exactly one image and no progress dialog remains,
		// meaning the upload has finished.
		waitFor(() -> images.getChildCount() == 1 && !progressShowing());
	}

	/** The newest item of a user's page (tasks or services). */
	static JSONObject newest(String path, int userId) throws Exception {
		// Asks for page 1 with 20 items and takes element 0 of the content array; the tests rely
		// on that being the item just added.
		return JSON.parseObject(get(S + path + "?userId=" + userId + "&pageSize=20&pageNumber=1"))
				.getJSONObject("communityPage").getJSONArray("content").getJSONObject(0);
	}

	@Test
	public void publishHomeNeedsLevels() throws Exception {
		login(1);
		// At level 1 both publish buttons are refused with a dialog: service asks for identity,
		// demand asks for profile settings, and that dialog's submit leads to the user settings
		// screen.
		BackActivity a = open("ACTION_PUBLISH_HOME", null);
		click(a, R.id.frag_publish_home_server);
		assertEquals(a.getString(R.string.dialog_message_body_store_authentication), dialogText(R.id.dialog_message_message));
		click(a, R.id.frag_publish_home_demand);
		assertEquals(a.getString(R.string.dialog_message_body_store_setting), dialogText(R.id.dialog_message_message));
		clickInDialog(R.id.dialog_message_submit);
		assertNotNull(a.findViewById(R.id.frag_user_setting_user));

		// Level 2 unlocks the demand form, but service still asks for identity.
		login(2);
		a = open("ACTION_PUBLISH_HOME", null);
		click(a, R.id.frag_publish_home_server);
		assertEquals(a.getString(R.string.dialog_message_body_store_authentication), dialogText(R.id.dialog_message_message));
		click(a, R.id.frag_publish_home_demand);
		assertEquals(a.getString(R.string.publish_demand), text(a, R.id.view_topbar_tv_title));

		// Only level 3 opens the service form.
		login(3);
		a = open("ACTION_PUBLISH_HOME", null);
		click(a, R.id.frag_publish_home_server);
		assertEquals(a.getString(R.string.publish_server), text(a, R.id.view_topbar_tv_title));
		assertNotNull(a.findViewById(R.id.frag_publish_server_et_title));
	}

	@Test
	public void publishDemand() throws Exception {
		int me = login(2);
		BackActivity a = open("ACTION_PUBLISH_HOME", null);
		click(a, R.id.frag_publish_home_demand);
		type(a, R.id.frag_publish_demand_et_title, "英语口语");
		// The counter shows typed length over the limit: a four-character title gives "4/10".
		assertEquals("4/10", text(a, R.id.frag_publish_demand_tv_title));
		type(a, R.id.frag_publish_demand_et_content, "每周两次");
		click(a, R.id.view_topbar_tv_push);
		// With type, language, price and time still empty, the push is refused with the
		// incomplete-info toast and the form stays.
		assertEquals("信息填写不完全", ShadowToast.getTextOfLatestToast());

		choose(a, R.id.frag_publish_demand_type, 0);
		// Row 0 shows the first entry of categoryMap, and the typed title survives the trip to the
		// item page and back.
		assertEquals(TeachPal.categoryMap.valueAt(0).getCategoryName(), value(a, R.id.frag_publish_demand_type));
		assertEquals("英语口语", text(a, R.id.frag_publish_demand_et_title));
		choose(a, R.id.frag_publish_demand_language, 0);
		assertEquals(TeachPal.videoChannelMap.valueAt(0).getName(), value(a, R.id.frag_publish_demand_language));
		// Price and finish time are typed on item pages, and the form shows them as "$12.5" and
		// "7天".
		enter(a, R.id.frag_publish_demand_price, "12.5");
		enter(a, R.id.frag_publish_demand_finish, "7");
		assertEquals("$12.5", value(a, R.id.frag_publish_demand_price));
		assertEquals("7天", value(a, R.id.frag_publish_demand_finish));
		takePicture(a, R.id.frag_publish_demand_v_desc_image);
		// The guide button opens a key/value dialog, and submitting it adds one row to the guide
		// container.
		click(a, R.id.frag_publish_demand_guide);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_keyvalue_key)).setText("级别");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_keyvalue_value)).setText("初级");
		clickInDialog(R.id.dialog_keyvalue_submit);
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.frag_publish_demand_guide_container)).getChildCount());

		click(a, R.id.view_topbar_tv_push);
		final BackActivity form = a;
		// A successful publish finishes the form activity, after which the new task is read back
		// from the server by its id.
		waitFor(() -> form.isFinishing());
		JSONObject task = JSON.parseObject(get(S + "tasks/getTaskById?taskId=" + newest("tasks/getTaskPageByUserId", me)
				.getIntValue("id") + "&userId=" + me)).getJSONObject("tasks");
		assertEquals("英语口语", task.getString("title"));
		assertEquals("每周两次", task.getString("intro"));
		assertEquals(12.5, task.getDoubleValue("price"), 0);
		assertEquals(7, task.getIntValue("finishTime"));
		assertEquals(TeachPal.categoryMap.valueAt(0).getId(), task.getIntValue("categoriesId"));
		assertEquals(TeachPal.videoChannelMap.valueAt(0).getId(), task.getIntValue("videoChannelId"));
		assertFalse(task.getString("descImg").isEmpty());
		// The uploaded picture's relative path must be served from the base address with HTTP 200.
		assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(S + task.getString("descImg")).openConnection())
				.getResponseCode());
	}

	/** A demand of another user, opened as the app opens it from a list row. */
	static BackActivity openDemand(int taskId) throws Exception {
		Bundle args = new Bundle();
		// argsInfoServiceId carries the task id, as a list row passes it.
		args.putInt("argsInfoServiceId", taskId);
		final BackActivity a = open("ACTION_INFO_DEMAND", args);
		// The page loads the demand asynchronously, and a non-empty title marks the load as done.
		waitFor(() -> !text(a, R.id.frag_info_demand_tv_title).isEmpty());
		return a;
	}

	@Test
	public void viewDemandFavouriteAndTender() throws Exception {
		int owner = login(2);
		// The last category and channel: their ids are not below the number of entries.
		Category type = TeachPal.categoryList.get(TeachPal.categoryList.size() - 1);
		VideoChannel lang = TeachPal.videoChannelList.get(TeachPal.videoChannelList.size() - 1);
		get(S + "tasks/addTasks?uId=" + owner + "&title=" + enc("数学辅导") + "&intro=" + enc("内容")
				+ "&price=12.5&finishTime=3&descPicture=&videoChannelId=" + lang.getId() + "&categoriesId=" + type.getId());
		int taskId = newest("tasks/getTaskPageByUserId", owner).getIntValue("id");
		// A second login makes a different user current, so the page is viewed by someone other
		// than the owner.
		login(1);
		final BackActivity a = openDemand(taskId);
		assertEquals("数学辅导", text(a, R.id.frag_info_demand_tv_title));
		assertEquals("$12.5", text(a, R.id.frag_info_demand_tv_price));
		assertEquals("3天内", text(a, R.id.frag_info_demand_tv_finish));
		assertEquals("学员", text(a, R.id.frag_info_demand_tv_name1));
		assertEquals("需求分类：" + type.getCategoryName(), text(a, R.id.frag_info_demand_tv_type));
		assertEquals("目标语言：" + lang.getName(), text(a, R.id.frag_info_demand_tv_lang));
		assertEquals("0人收藏", text(a, R.id.frag_info_demand_tv_collection));

		// The star in the top bar shows the favourite state through isSelected.
		final View star = a.findViewById(R.id.view_topbar_iv_push);
		assertFalse(star.isSelected());
		click(a, R.id.view_topbar_iv_push);
		waitFor(() -> star.isSelected());
		// A fresh page is opened to read the count the server now reports, because the open page
		// is not reloaded.
		assertEquals("1人收藏", text(openDemand(taskId), R.id.frag_info_demand_tv_collection));
		click(a, R.id.view_topbar_iv_push);
		waitFor(() -> !star.isSelected());
		assertEquals("0人收藏", text(openDemand(taskId), R.id.frag_info_demand_tv_collection));

		// For a user who is not the owner, the submit button opens the tender dialog, and
		// submitting that dialog pushes the tender screen.
		click(a, R.id.frag_info_demand_btn_submit);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tender_et_title)).setText("我来教");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tender_et_content)).setText("十年经验");
		clickInDialog(R.id.dialog_tender_btn_submit);
		assertEquals(a.getString(R.string.date_order), topTitle(a));
		assertEquals("数学辅导", ((TextView) a.findViewById(R.id.frag_tender_ikv_name).findViewById(R.id.view_btn_kv_value)).getText().toString());
		assertEquals("$12.0", ((TextView) a.findViewById(R.id.frag_tender_ikv_price).findViewById(R.id.view_btn_kv_value)).getText().toString());
		assertEquals("十年经验", text(a, R.id.frag_tender_ikv_tender_content));
		click(a, R.id.frag_tender_submit);
		waitFor(() -> dialogShows(a.getString(R.string.dialog_submit_succes)));
		clickInDialog(R.id.dialog_message_submit);
		// Once the success dialog is confirmed the tender screen is gone, so its submit button can
		// no longer be found.
		assertNull(a.findViewById(R.id.frag_tender_submit));
		String tenders = get(S + "tender/getTenderUserPageByUserId?taskId=" + taskId);
		assertTrue(tenders, tenders.contains("十年经验"));

		click(a, R.id.frag_info_demand_btn_call);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals("com.sydarel.heypal.ACTION_CHAT_INFO", chat.getAction());
	}

	@Test
	public void ownerEditsTheDemand() throws Exception {
		int me = login(2);
		ShellFixture.addTask(me, "钢琴");
		int taskId = newest("tasks/getTaskPageByUserId", me).getIntValue("id");
		BackActivity a = openDemand(taskId);
		// For the owner the same button reads as revise and opens the edit form instead of the
		// tender dialog.
		assertEquals(a.getString(R.string.edit_revise), text(a, R.id.frag_info_demand_btn_submit));
		click(a, R.id.frag_info_demand_btn_submit);
		assertEquals(a.getString(R.string.edit_demand), topTitle(a));
		type(a, R.id.frag_publish_demand_et_title, "钢琴进阶");
		enter(a, R.id.frag_publish_demand_price, "20");
		// Coming back from the price page leaves the edit title in place, showing the form is
		// still in edit mode.
		assertEquals(a.getString(R.string.edit_demand), topTitle(a));
		top(a).findViewById(R.id.view_topbar_tv_push).performClick();
		// The first poll waits for the server to store the price; the next waits for the detail
		// page to be back on top with the new values.
		waitFor(() -> get(S + "tasks/getTaskById?taskId=" + taskId + "&userId=" + me).contains("\"price\":20"));
		// the demand's page again, with the new values
		waitFor(() -> a.findViewById(R.id.frag_info_demand_tv_title) != null
				&& "钢琴进阶".equals(text(a, R.id.frag_info_demand_tv_title)) && "$20.0".equals(text(a, R.id.frag_info_demand_tv_price)));
		assertEquals(a.getString(R.string.demand_detail), topTitle(a));
		// The newest task id is still taskId, so the edit changed the existing demand instead of
		// adding one.
		assertEquals(taskId, newest("tasks/getTaskPageByUserId", me).getIntValue("id"));
	}

	/** Offline: a finished form stays, with a word, when it cannot be sent; a form opened with no channel data works. */
	@Test
	public void demandFormsWithoutTheNetwork() throws Exception {
		login(2);
		BackActivity a = open("ACTION_PUBLISH_HOME", null);
		click(a, R.id.frag_publish_home_demand);
		type(a, R.id.frag_publish_demand_et_title, "离线");
		choose(a, R.id.frag_publish_demand_type, 0);
		choose(a, R.id.frag_publish_demand_language, 0);
		enter(a, R.id.frag_publish_demand_price, "10");
		enter(a, R.id.frag_publish_demand_finish, "5");
		// The previous proxy port is kept so finally can restore it and later tests reach the
		// server again.
		String port = System.getProperty("http.proxyPort");
		// Pointing http.proxyPort at port 1 makes the form's requests fail, which the app reports
		// with toast_net_error.
		System.setProperty("http.proxyPort", "1");
		try {
			click(a, R.id.view_topbar_tv_push);
			waitFor(() -> a.getString(R.string.toast_net_error).equals(ShadowToast.getTextOfLatestToast()));
			// The failed push keeps the form open with its typed title.
			assertFalse(a.isFinishing());
			assertEquals("离线", text(a, R.id.frag_publish_demand_et_title));

			// With both maps null the type and language pages have nothing to offer, yet the form
			// must still open and refuse the push as incomplete.
			TeachPal.categoryMap = null;
			TeachPal.videoChannelMap = null;
			BackActivity b = open("ACTION_PUBLISH_HOME", null);
			click(b, R.id.frag_publish_home_demand);
			type(b, R.id.frag_publish_demand_et_title, "离线");
			click(b, R.id.view_topbar_tv_push);
			assertEquals("信息填写不完全", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
