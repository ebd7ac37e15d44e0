/*
 * Runs the stand-in for the app's XMPP chat server: Debian's Prosody with the config and plugins of
 * stubs/xmpp, as a child process on a free 127.0.0.1 port with a fresh data folder, stopped by its pid.
 */
package com.sydarel.teachpal.stubs;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Patches a copy of mod_vjud into a temp data folder, then starts prosody on a free port passed by
 * environment and polls that port every 100 ms, at most 300 times. stop also deletes the folder.
 */
public class Prosody {

	static final String VJUD = "/usr/lib/prosody/modules/mod_vjud/mod_vjud.lua";

	private final File dir;
	private File data;
	private Process process;
	private int port;

	/** dir: the folder of prosody.cfg.lua and plugins/. */
	public Prosody(File dir) {
		this.dir = dir.getAbsoluteFile();
	}

	public int start() throws IOException, InterruptedException {
		data = Files.createTempDirectory("teachpal-xmpp").toFile();
		// Debian's mod_vjud fails on every search without an email value: a fixed copy, found first.
		File vjud = new File(data, "plugins/mod_vjud/mod_vjud.lua");
		vjud.getParentFile().mkdirs();
		String code = new String(Files.readAllBytes(new File(VJUD).toPath()), StandardCharsets.UTF_8);
		Files.write(vjud.toPath(), code.replace("jid_split(email)", "jid_split(email or nil)").getBytes(StandardCharsets.UTF_8));
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ProcessBuilder pb = new ProcessBuilder("prosody", "--config", new File(dir, "prosody.cfg.lua").getPath(), "-F");
		pb.environment().put("TEACHPAL_XMPP_DIR", dir.getPath());
		pb.environment().put("TEACHPAL_XMPP_DATA", data.getPath());
		pb.environment().put("TEACHPAL_XMPP_PORT", String.valueOf(port));
		pb.redirectErrorStream(true).redirectOutput(new File(data, "prosody.out"));
		process = pb.start();
		for (int k = 0; k < 300; k++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return port;
			} catch (IOException notYet) {
				if (!process.isAlive())
					break;
				Thread.sleep(100);
			}
		}
		String log = new String(Files.readAllBytes(new File(data, "prosody.out").toPath()), StandardCharsets.UTF_8);
		stop();
		throw new IOException("prosody did not start: " + log);
	}

	public void stop() {
		if (process != null) {
			process.destroy(); // SIGTERM to its pid
			try {
				if (!process.waitFor(10, TimeUnit.SECONDS))
					process.destroyForcibly();
			} catch (InterruptedException e) {
				process.destroyForcibly();
			}
		}
		if (data != null)
			Backend.deleteTree(data);
	}
}
