/*
 * Drives the store (identity) screen through the helpers shared with DemandTest. The test fills
 * the ID, name and bank card fields, submits once without the ID picture and once with it, and
 * reads the state and user level that the backend's review writes back. takePicture acts as the
 * camera app: it chooses the photo option, writes a PNG to the output path named in the capture
 * intent, returns RESULT_OK and waits until the upload has settled.
 */
package com.sydarel.teachpal;

import static com.sydarel.teachpal.DemandTest.click;
import static com.sydarel.teachpal.DemandTest.enter;
import static com.sydarel.teachpal.DemandTest.login;
import static com.sydarel.teachpal.DemandTest.open;
import static com.sydarel.teachpal.DemandTest.progressShowing;
import static com.sydarel.teachpal.DemandTest.value;
import static com.sydarel.teachpal.ShellFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.sydarel.teachpal.activity.BackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The store (identity) screen: its fields, the ID picture, the review and the user level it gives. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Before
	public void setUp() throws Exception {
		// Resets the app's shared session state, so earlier tests leave nothing behind on this
		// screen.
		ShellFixture.reset();
	}

	@Test
	public void theReviewDecidesTheLevel() throws Exception {
		login(2);
		BackActivity a = open("ACTION_USER_STORE", null);
		enter(a, R.id.frag_user_setting_store_idcardno, "110101199001011234");
		assertEquals("110101199001011234", value(a, R.id.frag_user_setting_store_idcardno));
		enter(a, R.id.frag_user_setting_store_idcardname, "张三");
		enter(a, R.id.frag_user_setting_store_bankcardno, "6222020200112233");
		// With no sex chosen, the field shows the "man" string.
		assertEquals(a.getString(R.string.select_view_man), value(a, R.id.frag_user_setting_store_sex));

		// Without the ID picture the review fails.
		click(a, R.id.view_topbar_tv_push);
		// The submit is answered asynchronously, so the test polls until the screen closes instead
		// of asserting right away.
		waitFor(() -> a.isFinishing());
		assertEquals(a.getString(R.string.toast_input_error_wait), ShadowToast.getTextOfLatestToast());
		// Without the picture the review records state 4, and the user level stays at 2.
		assertEquals(4, TeachPal.userExtraInfo.getState());
		assertEquals(2, TeachPal.getUserLevel());

		BackActivity b = open("ACTION_USER_STORE", null);
		// The reopened screen shows the bank card number, so the fields were kept even though the
		// review failed.
		assertEquals("6222020200112233", value(b, R.id.frag_user_setting_store_bankcardno));
		takePicture(b);
		click(b, R.id.view_topbar_tv_push);
		waitFor(() -> b.isFinishing());
		// With the picture the state becomes 3, and the level follows it to 3.
		assertEquals(3, TeachPal.userExtraInfo.getState());
		assertEquals(3, TeachPal.getUserLevel());
	}

	/** Taps the ID picture, takes "the photo" and waits until it is uploaded. */
	static void takePicture(Activity a) throws Exception {
		click(a, R.id.frag_user_setting_store_idcard);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.view_popup_select_photo).performClick();
		// Runs the posted click handling, so the camera intent is recorded as started for a
		// result.
		DemandTest.idle();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The capture intent names a file whose directory may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(file)) {
			// A 64×48 PNG is enough for the app to read and upload.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// RESULT_OK with no data: the photo is found at the path the activity chose itself.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// Waits for both the stored picture path and the progress dialog to go away, so the
		// caller's submit never overlaps the upload.
		waitFor(() -> !android.text.TextUtils.isEmpty(TeachPal.userExtraInfo.getIdCardPicture()) && !progressShowing());
	}
}
