package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client SDK's PayTask (payment). It pays nothing: it answers
 * "cancelled" (6001), unless a test has called setPaid(true), when it answers 9000 with the
 * order info and success="true".
 */
public class PayTask {
	private static boolean paid;

	/**
	 * The activity is ignored; the real SDK uses it to open the payment page.
	 */
	public PayTask(Activity activity) {
	}

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo
					+ "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
