/*
 * Robolectric tests for publishing, editing and viewing a service, with the backend reached by
 * requests built from S plus a path. Tests log in a user of a given level, then drive the publish
 * form or the service page through view ids. Each test then reads the stored service back through
 * getServiceByTopicId and compares its fields. addService creates services without the form, and
 * openService and openEditForm bring up the service page and its edit form for other tests. setUp
 * resets the fixture and reloads the category and channel lists that these tests read.
 */
package com.sydarel.teachpal;

import static com.sydarel.teachpal.DemandTest.S;
import static com.sydarel.teachpal.DemandTest.choose;
import static com.sydarel.teachpal.DemandTest.click;
import static com.sydarel.teachpal.DemandTest.enter;
import static com.sydarel.teachpal.DemandTest.login;
import static com.sydarel.teachpal.DemandTest.newest;
import static com.sydarel.teachpal.DemandTest.open;
import static com.sydarel.teachpal.DemandTest.text;
import static com.sydarel.teachpal.DemandTest.type;
import static com.sydarel.teachpal.DemandTest.value;
import static com.sydarel.teachpal.ShellFixture.clickInDialog;
import static com.sydarel.teachpal.ShellFixture.dialogText;
import static com.sydarel.teachpal.ShellFixture.enc;
import static com.sydarel.teachpal.ShellFixture.get;
import static com.sydarel.teachpal.ShellFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.activity.MediaPlayer;
import com.sydarel.teachpal.domain.HomeContent;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.domain.Services;
import com.sydarel.teachpal.http.RequestSigner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Publishing a service (with its cover), and a service's page with its tabs, favourite and "buy". */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	/**
	 * new char[199] is 199 NUL characters, and each one becomes the same character. The form
	 * rejects this text and accepts it with one more character appended.
	 */
	static final String INTRO = new String(new char[199]).replace('\0', '好');

	@Before
	public void setUp() throws Exception {
		ShellFixture.reset();
		ShellFixture.loadReferenceData();
	}

	@Test
	public void publishService() throws Exception {
		int me = login(3);
		BackActivity a = open("ACTION_PUBLISH_HOME", null);
		click(a, R.id.frag_publish_home_server);
		type(a, R.id.frag_publish_server_et_title, "口语陪练");
		// The counter shows 4 for the four characters typed.
		assertEquals(String.format(a.getString(R.string.publish_server_title_count), 4), text(a, R.id.frag_publish_server_tv_title));
		type(a, R.id.frag_publish_server_et_content, INTRO);
		// Each push with the form still incomplete shows the next check's toast. The order is:
		// introduction length, then contact method, then missing inputs.
		click(a, R.id.view_topbar_tv_push);
		assertEquals(a.getString(R.string.toast_publish_service_desc_error), ShadowToast.getTextOfLatestToast());
		type(a, R.id.frag_publish_server_et_content, INTRO + "!");
		click(a, R.id.view_topbar_tv_push);
		assertEquals(a.getString(R.string.toast_public_server_no_full_method), ShadowToast.getTextOfLatestToast());
		((CheckBox) a.findViewById(R.id.frag_publish_server_cb_call_1)).setChecked(true);
		click(a, R.id.view_topbar_tv_push);
		assertEquals(a.getString(R.string.toast_input_no_all), ShadowToast.getTextOfLatestToast());

		// Choosing a type opens a list, and tapping the first child of container picks the entry.
		// The shown value starts with the first category's name followed by "--".
		choose(a, R.id.frag_publish_server_ib_type, 0);
		((ViewGroup) a.findViewById(R.id.container)).getChildAt(0).performClick();
		DemandTest.idle();
		assertTrue(value(a, R.id.frag_publish_server_ib_type).startsWith(TeachPal.categoryList.get(0).getCategoryName() + "--"));
		// Choice 1 shows the first video channel's name, and the stored objectLanguage is the id
		// of languageDicList entry 1.
		choose(a, R.id.frag_publish_server_ib_objectlang, 1);
		assertEquals(TeachPal.videoChannelList.get(0).getName(), value(a, R.id.frag_publish_server_ib_objectlang));
		enter(a, R.id.frag_publish_server_ib_prive, "30");
		assertEquals("口语陪练", text(a, R.id.frag_publish_server_et_title));
		// The picture becomes the cover, which is why imgUrl is checked as non-empty below.
		DemandTest.takePicture(a, R.id.frag_publish_server_v_page_image);
		((CheckBox) a.findViewById(R.id.frag_publish_server_cb_call_1)).setChecked(true);
		((CheckBox) a.findViewById(R.id.frag_publish_server_cb_call_2)).setChecked(true);

		// With boxes 1 and 2 checked, the stored serviceMode is "1;2".
		click(a, R.id.view_topbar_tv_push);
		waitFor(() -> DemandTest.dialogShows(a.getString(R.string.dialog_message_body_service_create_done)));
		// Submitting the success dialog finishes the form.
		clickInDialog(R.id.dialog_message_submit);
		assertTrue(a.isFinishing());
		JSONObject service = JSON.parseObject(get(S + "services/getServiceByTopicId?userId=" + me + "&topicId="
				+ newest("services/getServicePageByUserId", me).getIntValue("id"))).getJSONObject("service");
		assertEquals("口语陪练", service.getString("name"));
		assertEquals(INTRO + "!", service.getString("introduction"));
		assertEquals(30, service.getIntValue("price"));
		assertEquals(TeachPal.languageDicList.get(1).getId(), service.getIntValue("objectLanguage"));
		assertEquals("1;2", service.getString("serviceMode"));
		assertFalse(service.getString("imgUrl").isEmpty());

		// the form has no channel: the find tab lists it under the channel named like its object language
		HomeActivity home = ShellHomeTest.home();
		// The home screen opens on the find tab, and the new service must be the first item in its
		// feed.
		waitFor(() -> ShellHomeTest.feed(home).getAdapter() != null);
		assertEquals("口语陪练", ((HomeContent) ShellHomeTest.feed(home).getItemAtPosition(0)).getTitle());
	}

	/** A service of a fresh level-3 user, added the way the form adds it; returns its id. */
	static int addService(int owner) throws Exception {
		// The Services object is filled as the form would fill it: the last category, price 25 and
		// mode "2".
		Services s = new Services();
		s.setName("吉他入门");
		s.setIntroduction(INTRO + "!");
		s.setPrice(25);
		s.setFinishTime(5);
		s.setCategoriesId(last().getId());
		s.setServiceMode("2");
		get(S + "services/addService" + RequestSigner.sign(owner, s));
		// The id returned is the owner's newest service, so it is the one just added.
		return newest("services/getServicePageByUserId", owner).getIntValue("id");
	}

	/** The owner's service page, on to its edit form through the page's own button. */
	static BackActivity openEditForm(int id) throws Exception {
		BackActivity a = openService(id);
		// The owner's page turns the call button into delete and the submit button into edit.
		assertEquals(View.VISIBLE, a.findViewById(R.id.frag_info_server_btn_call).getVisibility());
		assertEquals(a.getString(R.string.delete_server), text(a, R.id.frag_info_server_btn_call));
		assertEquals(View.VISIBLE, a.findViewById(R.id.frag_info_server_btn_submit).getVisibility());
		assertEquals(a.getString(R.string.edit_revise), text(a, R.id.frag_info_server_btn_submit));
		click(a, R.id.frag_info_server_btn_submit);
		// The top title shows the edit form is open in the same activity.
		assertEquals(a.getString(R.string.edit_server), DemandTest.topTitle(a));
		return a;
	}

	@Test
	public void ownerEditsTheService() throws Exception {
		int me = login(3);
		int id = addService(me);
		BackActivity a = openEditForm(id);
		assertEquals("吉他入门", text(a, R.id.frag_publish_server_et_title));
		// The price is raised from 25 to 40, and box 3 is checked.
		enter(a, R.id.frag_publish_server_ib_prive, "40");
		((CheckBox) a.findViewById(R.id.frag_publish_server_cb_call_3)).setChecked(true);
		click(a, R.id.view_topbar_tv_push);
		// The form finishes once the update is accepted.
		waitFor(() -> a.isFinishing());
		JSONObject service = JSON.parseObject(get(S + "services/getServiceByTopicId?userId=" + me + "&topicId=" + id))
				.getJSONObject("service");
		assertEquals(40, service.getIntValue("price"));
		// The stored mode becomes "3", although the service was added with mode "2".
		assertEquals("3", service.getString("serviceMode"));
		// The newest id is unchanged, so the edit updated the service instead of adding one.
		assertEquals(id, newest("services/getServicePageByUserId", me).getIntValue("id"));
	}

	/** The last category: its id is not below the number of entries. */
	static com.sydarel.teachpal.domain.Category last() {
		// An empty list makes the index -1, and the get call fails.
		return TeachPal.categoryList.get(TeachPal.categoryList.size() - 1);
	}

	static BackActivity openService(int id) throws Exception {
		Bundle args = new Bundle();
		// The service page reads its id from argsInfoServiceId.
		args.putInt("argsInfoServiceId", id);
		final BackActivity a = open("ACTION_INFO_SERVER", args);
		// A non-empty name means the service has loaded.
		waitFor(() -> !text(a, R.id.frag_info_server_tv_name).isEmpty());
		return a;
	}

	@Test
	public void viewService() throws Exception {
		int owner = login(3);
		int id = addService(owner);
		get(S + "servicesComment/addServicesComment?topicId=" + id + "&userId=" + owner + "&orderId=1&score=3&content=" + enc("很好"));
		// Clearing both fields logs the user out, so favourite and buy each bring up the login
		// dialog.
		TeachPal.loggedIn = false;
		TeachPal.currentUser = null;
		BackActivity a = openService(id);
		assertEquals("吉他入门", text(a, R.id.frag_info_server_tv_title));
		// The price is shown with two decimals.
		assertEquals("$25.00", text(a, R.id.frag_info_server_tv_price));
		assertEquals(last().getCategoryName(), text(a, R.id.frag_info_server_tv_type));
		assertEquals(a.getString(R.string.server_mode_2_show), text(a, R.id.frag_info_server_tv_mode));
		click(a, R.id.view_topbar_iv_push);
		assertEquals(a.getString(R.string.dialog_alert_body_login), dialogText(R.id.dialog_message_message));
		click(a, R.id.frag_info_server_btn_submit);
		assertEquals(a.getString(R.string.dialog_alert_body_login), dialogText(R.id.dialog_message_message));

		// A second, level-1 user sees a buy button that carries the price.
		login(1);
		final BackActivity b = openService(id);
		assertEquals(a.getString(R.string.server_btn_pay) + "($25.00)", text(b, R.id.frag_info_server_btn_submit));
		final View star = b.findViewById(R.id.view_topbar_iv_push);
		// Two clicks favourite the service and then remove the favourite, and the star's selected
		// state follows each change.
		click(b, R.id.view_topbar_iv_push);
		waitFor(() -> star.isSelected());
		click(b, R.id.view_topbar_iv_push);
		waitFor(() -> !star.isSelected());

		click(b, R.id.frag_info_server_btn_item_guide);
		final ViewGroup comments = (ViewGroup) b.findViewById(R.id.frag_info_server_child_comment_list);
		waitFor(() -> comments.getChildCount() > 0);
		assertTrue(((android.widget.TextView) comments.findViewById(R.id.list_tv_content)).getText().toString().equals("很好"));

		click(b, R.id.frag_info_server_btn_item_comment);
		// Either the empty view or a filled expandable list counts as loaded.
		waitFor(() -> b.findViewById(R.id.child_about_nothing).getVisibility() == View.VISIBLE
				|| ((android.widget.ExpandableListView) b.findViewById(R.id.list_expandable)).getExpandableListAdapter() != null);

		click(b, R.id.frag_info_server_btn_submit);
		// Buying starts the order detail with a draft Order for this service, its owner and the
		// unit price 25.
		Intent order = shadowOf(b).getNextStartedActivity();
		assertEquals("com.sydarel.heypal.ACTION_ORDER_DETAIL", order.getAction());
		Order draft = (Order) order.getSerializableExtra("argsOrder");
		assertEquals(id, draft.getBussinessId());
		assertEquals(owner, draft.getServicesUserId());
		assertEquals(25, draft.getUnitPrice(), 0);
		// The call button, for a user who is not the owner, opens a chat.
		click(b, R.id.frag_info_server_btn_call);
		assertEquals("com.sydarel.heypal.ACTION_CHAT_INFO", shadowOf(b).getNextStartedActivity().getAction());
	}

	@Test
	public void videoRoomOpensThePlayer() throws Exception {
		login(1);
		java.util.Map<String, Object> s = new java.util.HashMap<String, Object>();
		// The service is stored directly, owned by the backend's room owner.
		s.put("userId", StandIns.backend().roomOwnerId());
		s.put("name", "直播课");
		s.put("status", 1);
		BackActivity a = openService(((Number) StandIns.backend().insert("services", s).get("id")).intValue());
		click(a, R.id.frag_info_server_btn_item_comment);
		final android.widget.ExpandableListView list = (android.widget.ExpandableListView) a.findViewById(R.id.list_expandable);
		waitFor(() -> list.getExpandableListAdapter() != null);
		list.expandGroup(0);
		// After group 0 expands, flat position 1 is the first child under its header, and clicking
		// it starts MediaPlayer.
		list.performItemClick(null, 1, 0);
		DemandTest.idle();
		Intent player = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaPlayer.class.getName(), player.getComponent().getClassName());
		assertTrue(player.getSerializableExtra("argsMediaItem") != null);
	}

	/** A service of a category closed since opens for editing, and stays with a word when it cannot be sent. */
	@Test
	public void editingOffline() throws Exception {
		java.util.Map<String, Object> closed = new java.util.HashMap<String, Object>();
		closed.put("categoryName", "停开");
		closed.put("isOpen", 0);
		closed.put("parentChannelId", 1);
		// The category is stored directly as not open.
		int category = (Integer) StandIns.backend().insert("categories", closed).get("id");
		int id = addService(login(3));
		get(S + "services/updateServiceByTopicId?topicId=" + id + "&categoriesId=" + category);
		BackActivity a = openEditForm(id);
		// The edit form opens even so, with an empty type value.
		assertEquals("", value(a, R.id.frag_publish_server_ib_type));
		((CheckBox) a.findViewById(R.id.frag_publish_server_cb_call_2)).setChecked(true);
		String port = System.getProperty("http.proxyPort");
		// Port 1 makes the next request fail; the finally block puts the earlier value back for
		// the tests that follow.
		System.setProperty("http.proxyPort", "1");
		try {
			DemandTest.top(a).findViewById(R.id.view_topbar_tv_push).performClick();
			// The failed send shows the network-error toast.
			waitFor(() -> a.getString(R.string.toast_net_error).equals(ShadowToast.getTextOfLatestToast()));
			// The form stays open and keeps what was entered.
			assertFalse(a.isFinishing());
			assertEquals("吉他入门", text(a, R.id.frag_publish_server_et_title));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
