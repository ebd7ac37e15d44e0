/*
 * Robolectric tests for the image viewer and the media player, each started by an explicit intent
 * whose extras carry what to show. The image viewer splits a semicolon-separated path list into
 * pager pages and closes itself when the list is empty. The player takes either a plain media
 * address or a live item whose addresses it tries in order. The tests read the state back from the
 * Robolectric shadows of the views and dialogs.
 */
package com.sydarel.teachpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.VideoView;

import com.sydarel.teachpal.activity.ImageShowActivity;
import com.sydarel.teachpal.activity.MediaPlayer;
import com.sydarel.teachpal.domain.TopicAboutItem;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The image viewer and the video player. */
@RunWith(RobolectricTestRunner.class)
public class ShellViewerTest {

	/**
	 * Builds an explicit intent for an activity class in the test application; the tests add their
	 * extras to it.
	 */
	static Intent to(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	@Test
	public void imageViewerPagesThePathsAndClosesWithoutOne() {
		// Two paths separated by ";" give exactly two pages.
		ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class,
				to(ImageShowActivity.class).putExtra("argsImageUrl", "upload/a.png;upload/b.png")).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// Running the main looper lets the pager lay out the page it moved to; its counter reads
		// position plus one over the count, so index 1 of 2 shows "2/2".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2", ((TextView) pager.getChildAt(pager.getChildCount() - 1)
				.findViewById(R.id.image_pager_text)).getText().toString());

		ImageShowActivity empty = Robolectric.buildActivity(ImageShowActivity.class,
				to(ImageShowActivity.class).putExtra("argsImageUrl", "")).setup().get();
		// An empty path string gives no page, and the activity finishes during setup.
		assertTrue(empty.isFinishing());
	}

	@Test
	public void playerPlaysTheRecordAndClosesWhenDone() {
		// Dismissed first so that the latest dialog captured below belongs to this player's own
		// loading state.
		ProgressDialog.dismissProgress();
		MediaPlayer a = Robolectric.buildActivity(MediaPlayer.class,
				to(MediaPlayer.class).putExtra("argsMediaUri", "http://media.example/r1.mp4")).setup().get();
		ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.video));
		assertEquals("http://media.example/r1.mp4", video.getVideoURIString());
		// Kept to prove that the second player shows a dialog of its own and does not reuse this
		// one.
		Dialog loading = ShadowDialog.getLatestDialog();
		// Calls the completion listener the player registered on the VideoView, the same way
		// playback reaching its end would; the player finishes in response.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(a.isFinishing());

		// closed before it ever played: the next player still shows its own loading
		Robolectric.buildActivity(MediaPlayer.class,
				to(MediaPlayer.class).putExtra("argsMediaUri", "http://media.example/r2.mp4")).setup();
		// Different dialog object, and it is showing, even though the first player finished before
		// it ever played.
		assertNotSame(loading, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void liveRoomPlaysRtmpAndFallsBackToM3u8Once() {
		TopicAboutItem live = new TopicAboutItem();
		// A live item (state 2) with both the RTMP and the M3U8 indicator set to "true"; the
		// player must start with the RTMP address.
		live.setState(2);
		live.setRtmpAccessIndicator("true");
		live.setRtmpAccessAddress("rtmp://media.example/live");
		live.setM3u8AccessIndicator("true");
		live.setM3u8AccessAddress("http://media.example/live.m3u8");
		MediaPlayer a = Robolectric.buildActivity(MediaPlayer.class,
				to(MediaPlayer.class).putExtra("argsMediaItem", live)).setup().get();
		ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.video));
		assertEquals("rtmp://media.example/live", video.getVideoURIString());
		// Returning true means the player handled the error; it stays open and switches to the
		// M3U8 address.
		assertTrue(video.getOnErrorListener().onError(null, 1, 0)); // handled: the player stays open
		assertEquals("http://media.example/live.m3u8", video.getVideoURIString());
		// A second error keeps the M3U8 address, so the fallback happens only once and the player
		// does not cycle back to RTMP.
		video.getOnErrorListener().onError(null, 1, 0);
		assertEquals("http://media.example/live.m3u8", video.getVideoURIString());
	}
}
