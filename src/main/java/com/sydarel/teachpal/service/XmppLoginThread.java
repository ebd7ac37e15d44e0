/*
 * Performs connect and login off the main thread. Only a successful connect leads on: the packet
 * handler is stored on the service so releaseResources can remove it, login follows, and the file
 * transfer listener is attached last on the logged-in connection. A failed connect leaves nothing
 * registered and is not retried.
 */
package com.sydarel.teachpal.service;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.smack.SmackManager;

import org.jivesoftware.smackx.filetransfer.FileTransferManager;

/**
 * 登录线程
 * 
 */
class XmppLoginThread extends Thread {

	final ChatService service;
	private SmackManager manager;
	private String password;
	private String username;

	public XmppLoginThread(ChatService service, SmackManager manager,
			String username, String password) {
		super();
		this.service = service;
		this.manager = manager;
		this.username = username;
		this.password = password;
	}

	@Override
	public void run() {
		TeachPal.log("Thread is running!~~~~~~~~~~~~");
		if (manager.connect(service)) {
			// before login: offline messages arrive right after it
			service.packetListener = new PacketHandler(service);
			manager.addPacketListener(service.packetListener);
			manager.login(username, password);
			new FileTransferManager(manager.getConnection()).addFileTransferListener(service.fileTransferListener);
			System.out.println("addMessageListener!!!!!!!!!!!!!!!!!!!!!!!");
		}
	}
}
