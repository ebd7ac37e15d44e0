/*
 * Runnable that calls onComplete on the callback held by the given FileUploadThread, on whichever
 * thread runs it.
 */
package com.sydarel.teachpal.http;

class NotifyRunnable implements Runnable {
	final FileUploadThread owner;
	
	NotifyRunnable(FileUploadThread thread)
	{
		this.owner = thread;
	}
	
	@Override
	public void run() {
		owner.callback.onComplete();
	}
}
