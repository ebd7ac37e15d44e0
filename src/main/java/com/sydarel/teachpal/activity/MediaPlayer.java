/*
 * Full-screen landscape video player built on VideoView. onCreate reads either a serialized
 * TopicAboutItem or, when that is absent, a plain URI from the extras, registers itself as the
 * prepared, error and completion listener, and shows a progress dialog. onStart picks the address
 * and starts playback; onPrepared hides the dialog, onError may switch once to a second address,
 * and onCompletion closes the activity.
 */
package com.sydarel.teachpal.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.TopicAboutItem;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class MediaPlayer extends Activity implements
		android.media.MediaPlayer.OnCompletionListener,
		android.media.MediaPlayer.OnErrorListener,
		android.media.MediaPlayer.OnPreparedListener {

	private VideoView videoView;
	private TopicAboutItem mediaItem;
	private String mediaUri;
	/**
	 * True only while the current source came from the item's RTMP address; onError reads it to
	 * decide whether a fallback is allowed.
	 */
	private boolean isRtmpStream;

	@Override
	public void onCompletion(android.media.MediaPlayer mp) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		mediaItem = (TopicAboutItem) bundle.getSerializable("argsMediaItem");
		if (mediaItem == null)
			mediaUri = bundle.getString("argsMediaUri");
		
		setContentView(R.layout.video_player);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		videoView = (VideoView) findViewById(R.id.video);
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		ProgressDialog.showProgress(this, -1);
	}

	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		TeachPal.log("onError..........");
		// A failed RTMP stream falls back once to the M3U8 address
		if (isRtmpStream) {
			if (mediaItem != null) {
				String url = null;
				int state = mediaItem.getState();
				// Cleared before the retry, so an error from the M3U8 stream takes the non-RTMP
				// branch and just dismisses the progress dialog.
				isRtmpStream = false;
				if (state == 2) {
					if ("true".equals(mediaItem
							.getM3u8AccessIndicator())) {
						url = mediaItem.getM3u8AccessAddress();
					}
				}
				if (url != null) {
					videoView.setVideoURI(Uri.parse(url));
					videoView.start();
					return true;// handled, so the player does not close on this error
				} else {
					ProgressDialog.dismissProgress();
				}
			}
		} else {
			ProgressDialog.dismissProgress();
		}

		// False leaves the error to VideoView's default handling.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPrepared(android.media.MediaPlayer mp) {
		// Hide loading here;
		ProgressDialog.dismissProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		// The record URL is the default; for state 2 the RTMP address wins when its indicator is
		// exactly "true", otherwise the M3U8 address by the same rule. State 2 with both
		// indicators "true" therefore plays RTMP and arms the fallback in onError.
		if (mediaItem != null) {
			String uri = mediaItem.getRecordUrl();
			int state = mediaItem.getState();
			isRtmpStream = false;
			if (state == 2) {
				String rtmpIndicator = mediaItem.getRtmpAccessIndicator();
				String m3u8Indicator = mediaItem.getM3u8AccessIndicator();
				if ("true".equals(rtmpIndicator)) {
					uri = mediaItem.getRtmpAccessAddress();
					isRtmpStream = true;
				} else if ("true".equals(m3u8Indicator)) {
					uri = mediaItem.getM3u8AccessAddress();
				}
			}
			// Because this runs on every start, coming back to the activity sets the URI again and
			// restarts playback from that source.
			if (!TextUtils.isEmpty(uri)) {
				videoView.setVideoURI(Uri.parse(uri));
				try {
					videoView.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				videoView.setVideoURI(Uri.parse(""));
				try {
					videoView.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (!TextUtils.isEmpty(mediaUri)) {
			videoView.setVideoURI(Uri.parse(mediaUri));
			try {
				videoView.start();
			} catch (Exception e) {
				e.printStackTrace();
			}			
		} else {
			videoView.setVideoURI(Uri.parse(""));
			try {
				videoView.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onStart();
	}

}
