/*
 * Accepts incoming XMPP file transfers and writes each file under the external storage root using
 * the sender's file name, rejecting any name that would resolve outside that directory; XMPP or
 * I/O failures are only printed.
 */
package com.sydarel.teachpal.service;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

class FileRequestListener implements FileTransferListener {
	final ChatService service;

	FileRequestListener(ChatService chatService) {
		this.service = chatService;
	}

	@Override
	public void fileTransferRequest(FileTransferRequest request) {
		try {
			File baseDir = Environment.getExternalStorageDirectory();
			File file = new File(baseDir, request.getFileName());
			if (!isInside(baseDir, file)) {
				request.reject();
				return;
			}
			IncomingFileTransfer infiletransfer = request.accept();
			infiletransfer.recieveFile(file);
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths with a trailing separator, so a name like "../x" resolving above
	 * the root fails, as does a sibling like /sdcard2/x when the root is /sdcard.
	 */
	private static boolean isInside(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
}
