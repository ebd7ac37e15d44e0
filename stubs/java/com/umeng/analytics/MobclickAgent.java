package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (usage statistics). It records nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	/** The SDK's automatic activity duration tracking switch, which the splash turns off. */
	public static void openActivityDurationTrack(boolean enabled) {
	}

}
