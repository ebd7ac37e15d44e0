/*
 * Carries the parsed UploadFileUser from FileUploadThread to whichever thread runs it. There it
 * passes the result to the owner's callback through onUploaded.
 */
package com.sydarel.teachpal.http;

import com.sydarel.teachpal.http.bean.UploadFileUser;

class FileUploadSuccessRunnable implements Runnable {
	private final UploadFileUser user;
	final FileUploadThread owner;

	FileUploadSuccessRunnable(FileUploadThread fileUploadThread, UploadFileUser parseUploadFile) {
		this.owner = fileUploadThread;
		this.user = parseUploadFile;
	}

	@Override
	public void run() {
		owner.callback.onUploaded(user);
	}
}
