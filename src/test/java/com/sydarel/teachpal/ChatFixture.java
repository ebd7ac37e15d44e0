package com.sydarel.teachpal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.db.ChatMessageDao;
import com.sydarel.teachpal.fragment.BackChatFragment;
import com.sydarel.teachpal.fragment.ItemHomeChatFragment;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.service.ChatService;
import com.sydarel.teachpal.smack.SmackManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Test support for the chat tests: users on the stand-in servers, the app's log-in, a plain Smack client. */
final class ChatFixture {
	static final String DOMAIN = "chat.service.example";
	private static final AtomicInteger SEQ = new AtomicInteger();

	/** A registered user: id (= XMPP username), e-mail, nickname, plain password. */
	static final class User {
		int id;
		String email, nick, pwd;

		String jid() {
			return id + "@" + DOMAIN;
		}
	}

	/** Fresh statics of the chat area (they outlive one Robolectric application). */
	static void reset() throws Exception {
		StandIns.start();
		if (SmackManager.getInstance().getConnection().isConnected()) {
			SmackManager.getInstance().disconnect();
		}
		setStatic(SmackManager.class, "instance", null);
		setStatic(ChatUserDao.class, "database", null);
		setStatic(ChatMessageDao.class, "database", null);
		setStatic(AccountManager.class, "instance", null);
		ShellFixture.freshRequestQueue();
		TeachPal.currentUser = null;
		TeachPal.loggedIn = false;
		ItemHomeChatFragment.visible = false;
		BackChatFragment.isChatActive = false;
		TeachPal.ringtoneEnabled = false; // Robolectric's RingtoneManager gives no Ringtone
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Registers a user through the backend's register call (which also creates the XMPP account). */
	static User register(String nick) throws Exception {
		User u = new User();
		u.email = "chat" + System.nanoTime() + "x" + SEQ.incrementAndGet() + "@test.example";
		u.nick = nick;
		u.pwd = "pw" + SEQ.get();
		String body = get("http://api.service.example/user/userRegister?email=" + URLEncoder.encode(u.email, "UTF-8")
				+ "&nickname=" + URLEncoder.encode(nick, "UTF-8") + "&password=" + Md5Utils.md5(u.pwd));
		u.id = JSON.parseObject(body).getJSONObject("user").getIntValue("id");
		return u;
	}

	static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/** Logs the user in on the app's login screen, then runs the ChatService the app starts. */
	static void loginInApp(User u) throws Exception {
		BackActivity a = Robolectric.buildActivity(BackActivity.class,
				new Intent("com.sydarel.heypal.ACTION_USER_LOGIN")).setup().get();
		((EditText) a.findViewById(R.id.frag_user_login_et_email)).setText(u.email);
		((EditText) a.findViewById(R.id.frag_user_login_et_pwd)).setText(u.pwd);
		a.findViewById(R.id.frag_user_login_tv_login).performClick();
		ShellFixture.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TeachPal.currentUser != null;
			}
		});
		Intent started = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			started = i;
		}
		assertTrue("the app starts ChatService after login", started != null
				&& ChatService.class.getName().equals(started.getComponent().getClassName()));
		Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1);
		ShellFixture.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SmackManager.getInstance().isLoggedIn();
			}
		});
	}

	/** A plain Smack client logged in as the user. */
	static XMPPConnection client(User u) throws Exception {
		ConnectionConfiguration c = new ConnectionConfiguration(System.getProperty("teachpal.xmpp.host"),
				Integer.getInteger("teachpal.xmpp.port"), DOMAIN);
		c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		c.setReconnectionAllowed(false);
		XMPPConnection x = new XMPPConnection(c);
		x.connect();
		x.login(String.valueOf(u.id), u.pwd, "Smack");
		return x;
	}

	/** A plain notice from system user 148, as the backend sends it. */
	static void sendAsSystem(User to, String text) {
		StandIns.backend().systemNotice(to.id, text);
	}

	static void send(XMPPConnection from, String to, String body) {
		Message m = new Message(to, Message.Type.chat);
		m.setBody(body);
		from.sendPacket(m);
	}

	static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
