/*
 * Finishes an activity with a left-in, right-out slide animation and ignores a null activity.
 */
package com.sydarel.teachpal;

import android.app.Activity;

public class ActivityUtils {
	
	public static void finishWithTransition(Activity activity) {
		if(activity != null) {
			activity.finish();
			activity.overridePendingTransition(
					R.anim.translate_left_in, R.anim.translate_right_out);
		}
	}
}
