/*
 * Two upload notifications: onUploaded carries an UploadFileUser result and onComplete takes no
 * data.
 */
package com.sydarel.teachpal.http;

import com.sydarel.teachpal.http.bean.UploadFileUser;

public interface UploadCallback {
	void onComplete();
	void onUploaded(UploadFileUser fileUser);
}
