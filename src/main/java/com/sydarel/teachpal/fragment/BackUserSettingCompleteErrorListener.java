package com.sydarel.teachpal.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

/**
 * A network failure is reported like a rejected submit and still closes the screen through
 * finishWithTransition.
 */
class BackUserSettingCompleteErrorListener implements Response.ErrorListener {

	final BackUserSettingCompleteFragment fragment;

	BackUserSettingCompleteErrorListener(BackUserSettingCompleteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProgressDialog.dismissProgress();
		Toast.makeText(fragment.hostActivity, R.string.dialog_submit_fail, Toast.LENGTH_SHORT)
				.show();
		fragment.finishWithTransition();
	}

}
