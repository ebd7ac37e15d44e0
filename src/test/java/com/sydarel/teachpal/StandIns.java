/*
 * Starts the XMPP server and the HTTP backend once per JVM and publishes the backend's record
 * store in a map that all Robolectric sandboxes share. Each sandbox loads its own copy of this
 * class, so shared() reaches the system class loader's copy of SHARED. The "db" key in that map
 * marks that the servers are running, and its value is the store every later Backend wraps.
 * backend() calls start() first, so callers need no separate setup step.
 */
package com.sydarel.teachpal;

import com.sydarel.teachpal.stubs.Backend;
import com.sydarel.teachpal.stubs.Prosody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the stand-in servers once per JVM: the HTTP backend (stubs/server) and Prosody
 * (stubs/xmpp) on free loopback ports, and points the app at them: http.proxyHost/http.proxyPort
 * (every host name, localhost included, goes to the backend) and teachpal.xmpp.host/port. They stop
 * when the JVM exits. The state is shared by every test of the JVM: use new e-mail addresses.
 * <p>
 * {@link #backend()} gives the backend, to look at or prepare its records: createUser(email,
 * nickname, md5hex) as registration does, user(id), extra(userId) (UserExtraInfo: balance, state,
 * ...), setUserImage(userId, path), t(table) (a live list of records: users, extras, tasks, services,
 * favs, comments, tenders, orders, financials, notices, rooms, articles, ...), insert(table, record),
 * roomOwnerId() (owner of the seeded video rooms), systemNotice(userId, text) (a plain chat notice
 * from user 148). Records are plain maps; lock backend().db while changing them.
 */
public final class StandIns {

	/** JVM-wide, also across Robolectric sandboxes: read through the system class loader's copy. */
	public static final Map<String, Object> SHARED = new HashMap<String, Object>();

	/**
	 * Per class loader: it stays null in a fresh sandbox until start() wraps the shared store.
	 */
	private static Backend backend;

	@SuppressWarnings("unchecked")
	private static Map<String, Object> shared() {
		try {
			return (Map<String, Object>) ClassLoader.getSystemClassLoader().loadClass(StandIns.class.getName())
					.getField("SHARED").get(null);
		} catch (ReflectiveOperationException e) {
			return SHARED;
		}
	}

	@SuppressWarnings("unchecked")
	public static synchronized void start() {
		Map<String, Object> shared = shared();
		synchronized (shared) {
			if (!shared.containsKey("db")) {
				// Paths are resolved against the basedir property, or the working directory when
				// it is not set.
				File base = new File(System.getProperty("basedir", "."));
				final Prosody xmpp = new Prosody(new File(base, "stubs/xmpp"));
				try {
					// The XMPP port is passed to the backend and later exposed as
					// teachpal.xmpp.port.
					int xmppPort = xmpp.start();
					final Backend b = new Backend(new File(base, "stubs/server"), "127.0.0.1", xmppPort);
					Runtime.getRuntime().addShutdownHook(new Thread() {
						public void run() {
							b.stop();
							xmpp.stop();
						}
					});
					// Port 0 asks for a free port; the port actually bound is returned and used as
					// the proxy port.
					int port = b.start(0);
					System.setProperty("http.proxyHost", "127.0.0.1");
					System.setProperty("http.proxyPort", String.valueOf(port));
					// An empty list overrides the JVM's default non-proxy hosts, which include
					// localhost, so those requests also reach the backend.
					System.setProperty("http.nonProxyHosts", "");
					System.setProperty("teachpal.xmpp.host", "127.0.0.1");
					System.setProperty("teachpal.xmpp.port", String.valueOf(xmppPort));
					// Published only after everything has started; a failed start leaves "db"
					// absent, so the next start() tries again.
					shared.put("db", b.db);
					backend = b;
				} catch (Exception e) {
					// Stops the XMPP server that already started and rethrows unchecked, so each
					// test that calls start() fails with the original cause.
					xmpp.stop();
					throw new IllegalStateException("stand-in servers did not start", e);
				}
			}
			// A sandbox that did not start the servers gets a Backend over the same shared record
			// map.
			if (backend == null)
				backend = new Backend((Map<String, Object>) shared.get("db"));
		}
	}

	public static Backend backend() {
		start();
		return backend;
	}
}
