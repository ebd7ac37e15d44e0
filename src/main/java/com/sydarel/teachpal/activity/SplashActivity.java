/*
 * Startup screen: on first use it hands off to GuideActivity at once; otherwise it starts loading
 * video channels, countries and language dictionaries, logs in with stored credentials if any, and
 * waits in navigateWhenReady for channel icons. With no action extra it then opens HomeActivity
 * with the home action; with one it only sets the static isReadyToNavigate flag. Either way it
 * finishes itself.
 */
package com.sydarel.teachpal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.Md5Utils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SplashActivity extends Activity {
	private long startTime;
	private String action;
	/**
	 * Counts navigateWhenReady calls so the wait for channel icons is bounded.
	 */
	private int retryCount = 0;
	private Handler handler = new SplashHandler(this, Looper.getMainLooper());
	public static boolean isReadyToNavigate = false;

	private void loginUser(String email, String password) {
		String url = "http://api.tutorapp.example/user/userLogin";
		try {
			url += "?email=" + URLEncoder.encode(email, "UTF-8") + "&password="
					+ Md5Utils.md5(password);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringRequest request = new StringRequest(url,
				new SplashLoginListener(SplashActivity.this, email),
				new SplashErrorListener(SplashActivity.this));
		RequestQueue requestQueue = VolleyRequestManager.getInstance(this)
				.getRequestQueue();
		requestQueue.add(request);
	}

	protected void navigateWhenReady() {
		retryCount++;
		// Proceeds once icons are loaded or on the eleventh call, whichever comes first; each
		// earlier call posts message 1 to the handler one second later.
		if (TeachPal.channelIconsLoaded || retryCount > 10) {
			// keep the splash visible for at least five seconds
			long intervalTime = System.currentTimeMillis() - startTime;
			// Sleeps on the calling thread for the remainder: after 3200 ms it sleeps 1800 ms,
			// after 6000 ms not at all.
			if (intervalTime <= 5000) {
				SystemClock.sleep(5000 - intervalTime);
			}
			if (TextUtils.isEmpty(action)) {
				BaseActivity.startActivity(this,
						"com.sydarel.heypal.ACTION_HOME", HomeActivity.class);
			} else {
				isReadyToNavigate = true;
			}
			finish();
		} else {
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the analytics agent's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
		boolean isFirstUse = AccountManager.getInstance(this).getPreferences()
				.getBoolean("isFirstUse", true);
		// The isFirstUse preference defaults to true, so a missing value also opens the guide; it
		// is not changed here.
		if (isFirstUse) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			action = getIntent().getStringExtra("action");
			setContentView(R.layout.activity_splash);

			startTime = System.currentTimeMillis();

			TeachPal.loadVideoChannels(this);
			TeachPal.loadCountries(this);
			TeachPal.loadLanguageDics(this);

			Account account = AccountManager.getInstance(this).getAccount();
			if (account != null) {
				String email = account.getEmail();
				String password = account.getPassword();
				// With stored credentials the login request is queued and navigateWhenReady is not
				// called here; only a missing account or an empty email or password navigates
				// directly.
				if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
					loginUser(email, password);
				} else {
					navigateWhenReady();
				}
			} else {
				navigateWhenReady();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
