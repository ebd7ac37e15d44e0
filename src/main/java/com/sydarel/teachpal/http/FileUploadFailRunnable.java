/*
 * When run, calls the owning FileUploadThread's callback.onComplete to report an upload that did
 * not succeed.
 */
package com.sydarel.teachpal.http;

class FileUploadFailRunnable implements Runnable {
	final FileUploadThread owner;

	FileUploadFailRunnable(FileUploadThread fileUploadThread) {
		this.owner = fileUploadThread;
	}

	@Override
	public void run() {
		owner.callback.onComplete();
	}
}
