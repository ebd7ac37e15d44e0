/*
 * Handles the login reply after dismissing the progress dialog. An empty body shows the
 * submit-failed toast. Any other body is read as JSON, and its "error" text is shown as a toast.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<String> {

	/* package */LoginResponseListener(BackUserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	final BackUserLoginFragment fragment;

	@Override
	public void onResponse(String response) {
		ProgressDialog.dismissProgress();
		if (TextUtils.isEmpty(response)) {
			Toast.makeText(fragment.hostActivity, R.string.dialog_submit_fail, Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject object = new JSONObject(response);
				String errorMessage = object.getString("error");
				Toast.makeText(fragment.hostActivity, errorMessage, Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
