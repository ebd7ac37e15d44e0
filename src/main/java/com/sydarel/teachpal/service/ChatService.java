/*
 * Runs the chat side of the app as a started, sticky Android service. On creation it reads the
 * stored account's user id and password and, when both exist, hands them to an XmppLoginThread,
 * which connects, stores a PacketHandler in packetListener and attaches fileTransferListener.
 * Incoming messages then flow through IncomingMessageThread. That thread calls onMessageReceived
 * when a chat screen is showing, showNotification otherwise, and addFriend for senders fetched
 * from the server. On destroy the listener and login thread are dropped and the connection closed.
 */
package com.sydarel.teachpal.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.JsonUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.activity.BackTaskActivity;
import com.sydarel.teachpal.activity.BackTopActivity;
import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.http.bean.MessageJson;
import com.sydarel.teachpal.smack.SmackManager;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;

/**
 * 登录聊天系统及聊天消息接受服务
 * 
 */
public class ChatService extends Service {

	/**
	 * Set by XmppLoginThread only after a successful connect and read back by releaseResources;
	 * stays null if login never started or the connect failed.
	 */
	PacketHandler packetListener;
	private XmppLoginThread loginThread;

	FileTransferListener fileTransferListener = new FileRequestListener(this);

	/**
	 * Called from onDestroy: unregisters the packet listener, interrupts a still-held login
	 * thread, then disconnects; nulling the fields makes a repeat call skip them.
	 */
	private void releaseResources() {
		if (packetListener != null) {
			SmackManager.getInstance().removePacketListener(packetListener);
			packetListener = null;
		}
		if (loginThread != null) {
			loginThread.interrupt();
			loginThread = null;
		}
		SmackManager.getInstance().disconnect();
	}

	/** 启动service **/
	public static void start(Context context) {
		Intent intent = new Intent(context, ChatService.class);
		intent.setAction("initChatService");
		context.startService(intent);
	}

	/** 重启Service **/
	public static void restart(Context context) {
		// Stopping first makes the later start run onCreate again, which rereads the account and
		// logs in anew.
		stop(context);
		start(context);
	}

	/** 停止Service **/
	public static void stop(Context context) {
		context.stopService(new Intent(context, ChatService.class));
	}

	protected void onMessageReceived(ChatUser chatUser, ChatMessage chatMsgbody) {
		// Path used while a chat screen is active: the user and message travel as serializable
		// extras under the same key names the notification intents use, and ringtone plus
		// vibration stand in for the notification sound.
		Intent intent = new Intent("com.sydarel.heypal.ACTION_RECEIVE_CHAT");
		Bundle bundle = new Bundle();
		bundle.putSerializable("argsChatUser", chatUser);
		bundle.putSerializable("argsChatBody", chatMsgbody);
		intent.putExtras(bundle);
		sendBroadcast(intent);

		Utils.playNotificationRingtone(getApplication());
		Utils.vibrate(getApplicationContext());
	}

	protected void addFriend(String to, String nickName) {
		// Checks the roster first so repeat messages from a known sender add no second entry; new
		// contacts go into the "Friend" group.
		RosterEntry entry = SmackManager.getInstance().getRosterEntry(to);
		if (entry == null) {
			SmackManager.getInstance().addRosterEntry(to, nickName, new String[] { "Friend" });
		}
	}

	/**
	 * 
	 * @param user
	 *            聊天用户对象
	 * @param msg
	 *            聊天消息
	 */
	void showNotification(ChatUser user, String msg) {

		// 聊天通知消息
		int NOTIFICATION_ID = 1;
		String contentTitle = user.getName();
		String contentText = msg;
		Context context = this;
		PendingIntent contentIntent = null;

		// 生成一个Intent并初始化，传递参数
		Intent info;

		// Three routes: a body that parses as a MessageJson opens BackTopActivity with the
		// chat-info action, the fixed username "149" opens BackTaskActivity, and any other text
		// opens BackTopActivity with the message-item action; the sender's username is the intent
		// data in every case.
		MessageJson messageObject = JsonUtils.parseMessage(msg);
		Uri chatUri = Uri.parse(user.getUsername());
		Bundle bundle;
		if (messageObject != null) {
			info = new Intent(this, BackTopActivity.class);
			info.setAction("com.sydarel.heypal.ACTION_CHAT_INFO_NOTI");
			info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			info.setData(chatUri);

			String type = messageObject.getType();
			// Only the shown text changes here: image and voice messages show a bracketed
			// placeholder, any other type shows its data field.
			switch (type) {
			case "image":
				contentText = "[图片]";
				break;
			case "voice":
				contentText = "[语音]";
				break;
			default:
				contentText = messageObject.getData();
				break;
			}

			// 设置传递的参数
			bundle = new Bundle();
			bundle.putSerializable("argsChatUser", user);
			bundle.putString("argsChatAction", info.getAction());
			info.putExtras(bundle);
			// All routes share request code R.string.app_name with FLAG_UPDATE_CURRENT; since
			// action and data differ per route and sender, each sender keeps its own PendingIntent
			// and a later message refreshes its extras.
			contentIntent = PendingIntent.getActivity(this, R.string.app_name, info, PendingIntent.FLAG_UPDATE_CURRENT);

		} else if ("149".equals(user.getUsername())) {// 最新任务特殊处理

			info = new Intent(this, BackTaskActivity.class);
			info.setAction("com.sydarel.heypal.ACTION_ORDER_ITEM_NOTI");
			info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			info.setData(chatUri);

			// 设置传递的参数
			bundle = new Bundle();
			bundle.putSerializable("argsChatUser", user);
			bundle.putString("argsChatAction", info.getAction());
			info.putExtras(bundle);
			contentIntent = PendingIntent.getActivity(this, R.string.app_name, info, PendingIntent.FLAG_UPDATE_CURRENT);

		} else {

			info = new Intent(this, BackTopActivity.class);
			info.setAction("com.sydarel.heypal.ACTION_MSG_ITEM_NOTI");
			info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			info.setData(chatUri);

			// 设置传递的参数
			bundle = new Bundle();
			bundle.putSerializable("argsChatUser", user);
			bundle.putString("argsChatAction",info.getAction());
			info.putExtras(bundle);
			contentIntent = PendingIntent.getActivity(this, R.string.app_name, info, PendingIntent.FLAG_UPDATE_CURRENT);

		}

		// 发送通知消息
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.logo_app, contentText, when);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.icon = R.drawable.logo_app;

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The id is always 1, so each new chat notification replaces the previous one instead of
		// adding another.
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TeachPal.log("chat service onCreate !");
		SmackManager smackManager = SmackManager.getInstance();

		AccountManager accountMgr = AccountManager.getInstance(getApplicationContext());
		Account account = accountMgr.getAccount();

		String username = account.getUserId();
		String password = account.getPassword();

		// When the saved account has no user id but a user is logged in, the id is copied from
		// that user and saved so later starts find it.
		if (TextUtils.isEmpty(username) && TeachPal.currentUser != null) {
			username = TeachPal.currentUser.getId() + "";
			account.setUserId(username);
			account.save(accountMgr);
		}

		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			loginThread = new XmppLoginThread(this, smackManager, username, password);
			loginThread.start();
		}

	}

	@Override
	public void onDestroy() {
		TeachPal.log(" `````````` onDestroy ``````````````");
		releaseResources();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky: after the system kills the process it recreates the service, so onCreate logs in
		// again; the intent itself is ignored.
		return START_STICKY;
	}
}
