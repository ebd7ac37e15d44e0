package com.sydarel.teachpal.smack;

import android.content.Context;

import com.sydarel.teachpal.smack.domain.SmackUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;

/**
 * 聊天服务器连接管理（单例，一个 XMPP 连接）
 */
public class SmackManager {

	/** 聊天服务名（JID 的域） */
	public static final String SERVICE_NAME = "chat.service.example";

	private static SmackManager instance;

	private XMPPConnection connection;

	private SmackManager() {
		connection = new XMPPConnection(createConfiguration());
	}

	public static synchronized SmackManager getInstance() {
		if (instance == null) {
			instance = new SmackManager();
		}
		return instance;
	}

	private static ConnectionConfiguration createConfiguration() {
		String host = System.getProperty("teachpal.xmpp.host", SERVICE_NAME);
		int port = Integer.parseInt(System.getProperty("teachpal.xmpp.port", "5222"));
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, SERVICE_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		return config;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	/** 连接聊天服务器 */
	public synchronized boolean connect(Context context) {
		if (connection.isConnected()) {
			return true;
		}
		try {
			connection = new XMPPConnection(createConfiguration());
			connection.connect();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean login(String username, String password) {
		try {
			connection.login(username, password);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isLoggedIn() {
		return connection.isConnected() && connection.isAuthenticated();
	}

	public void disconnect() {
		if (connection.isConnected()) {
			connection.disconnect();
		}
	}

	/** 监听聊天消息和出席信息 */
	public void addPacketListener(PacketListener listener) {
		connection.addPacketListener(listener, new OrFilter(new PacketTypeFilter(Message.class),
				new PacketTypeFilter(Presence.class)));
	}

	public void removePacketListener(PacketListener listener) {
		connection.removePacketListener(listener);
	}

	public RosterEntry getRosterEntry(String jid) {
		if (!isLoggedIn()) {
			return null;
		}
		return connection.getRoster().getEntry(jid);
	}

	public boolean addRosterEntry(String jid, String nickname, String[] groups) {
		try {
			connection.getRoster().createEntry(jid, nickname, groups);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean removeRosterEntry(String jid) {
		try {
			Roster roster = connection.getRoster();
			roster.removeEntry(roster.getEntry(jid));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 好友列表，未登录时为 null */
	public ArrayList<RosterEntry> getRosterEntries() {
		if (!isLoggedIn()) {
			return null;
		}
		Roster roster = connection.getRoster();
		ArrayList<RosterEntry> entries = new ArrayList<RosterEntry>();
		for (RosterEntry entry : roster.getEntries()) {
			entries.add(roster.getEntry(entry.getUser()));
		}
		return entries;
	}

	/** 按昵称搜索用户（XEP-0055），失败时为 null */
	public List<SmackUser> searchUsers(String filter) {
		try {
			UserSearchManager search = new UserSearchManager(connection);
			String service = "search." + SERVICE_NAME;
			Form answer = search.getSearchForm(service).createAnswerForm();
			answer.setAnswer("nick", filter);
			ReportedData data = search.getSearchResults(answer, service);
			List<SmackUser> users = new ArrayList<SmackUser>();
			for (Iterator<ReportedData.Row> rows = data.getRows(); rows.hasNext();) {
				ReportedData.Row row = rows.next();
				String jid = firstValue(row, "jid");
				users.add(new SmackUser(jid.substring(0, jid.indexOf('@')), firstValue(row, "nick"), null, jid));
			}
			return users;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String firstValue(ReportedData.Row row, String column) {
		Iterator<?> values = row.getValues(column);
		return values != null && values.hasNext() ? String.valueOf(values.next()) : null;
	}

	/** 发送聊天消息，chat 为空时新建会话 */
	public boolean sendMessage(String to, String body, MessageListener listener, Chat chat) {
		try {
			if (chat == null) {
				chat = connection.getChatManager().createChat(to, listener);
			}
			chat.sendMessage(body);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
