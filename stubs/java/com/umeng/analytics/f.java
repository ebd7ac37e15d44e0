package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's obfuscated page tracker: a = page start, b = page end.
 * It records nothing.
 */
public class f {

	public static void a(String page) {
	}

	public static void b(String page) {
	}

}
