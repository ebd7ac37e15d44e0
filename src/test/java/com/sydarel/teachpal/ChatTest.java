package com.sydarel.teachpal;

import static com.sydarel.teachpal.ShellFixture.waitFor;
import static com.sydarel.teachpal.ChatFixture.click;
import static com.sydarel.teachpal.ChatFixture.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydarel.teachpal.ChatFixture.User;
import com.sydarel.teachpal.activity.BackTopActivity;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.activity.SplashActivity;
import com.sydarel.teachpal.db.ChatMessageDao;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.http.bean.MessageJson;
import com.sydarel.teachpal.smack.SmackManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Chat service, chat list tab and conversation, against the stand-in backend and Prosody. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private User me, bob;
	private XMPPConnection bobClient;

	@Before
	public void setUp() throws Exception {
		ChatFixture.reset();
		me = ChatFixture.register("Amy");
		bob = ChatFixture.register("Bob");
		ChatFixture.loginInApp(me);
		bobClient = ChatFixture.client(bob);
	}

	@After
	public void tearDown() {
		bobClient.disconnect();
		SmackManager.getInstance().disconnect();
	}

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	private void awaitStored(final String username, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ChatMessageDao.countUnread(app(), username) == count;
			}
		});
	}

	private void awaitNotified(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return notifications().size() == 1 && text.equals(String.valueOf(notifications().get(0).tickerText));
			}
		});
	}

	/** The conversation with Bob, opened as from the contacts tab (no local row yet). */
	private BackTopActivity openChatWithBob() {
		Bundle args = new Bundle();
		args.putSerializable("argsChatUser", new ChatUser(-1, null, bob.id + "", "Bob", bob.jid(), null, null));
		return Robolectric.buildActivity(BackTopActivity.class,
				new Intent("com.sydarel.heypal.ACTION_CHAT_INFO").putExtras(args)).setup().get();
	}

	@Test
	public void serviceStoresMessageFromUnknownSenderAddsHimAndNotifies() throws Exception {
		send(bobClient, me.jid(), JsonUtils.createMessage("text", "你好"));
		awaitNotified("你好");
		Notification n = notifications().get(0);
		ChatUser sender = ChatUserDao.getUserByUsername(app(), bob.id + "");
		assertEquals("Bob", sender.getName());
		assertEquals(bob.jid(), sender.getJid());
		assertEquals(1, ChatMessageDao.countUnread(app(), bob.id + ""));
		assertNotNull("the sender is added to the roster", SmackManager.getInstance().getRosterEntry(bob.jid()));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("com.sydarel.heypal.ACTION_CHAT_INFO_NOTI", tap.getAction());
		assertEquals(bob.id + "", ((ChatUser) tap.getSerializableExtra("argsChatUser")).getUsername());

		// a second message from the now known sender goes straight to the store
		send(bobClient, me.jid(), JsonUtils.createMessage("image", "http://api.service.example/x.png"));
		awaitNotified("[图片]");
		assertEquals(2, ChatMessageDao.countUnread(app(), bob.id + ""));
	}

	@Test
	public void chatTabListsConversationsUpdatesLiveAndDeletes() throws Exception {
		send(bobClient, me.jid(), JsonUtils.createMessage("text", "第一条"));
		awaitStored(bob.id + "", 1);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent("com.sydarel.heypal.ACTION_HOME_CHAT")).setup();
		HomeActivity home = controller.get();
		final ListView list = (ListView) home.findViewById(R.id.list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		ChatUser row = (ChatUser) list.getItemAtPosition(0);
		assertEquals("the newest conversation first", "Bob", row.getName());
		assertEquals(1, row.getUnRead());
		assertEquals("第一条", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.view_btn_item_chat_message)).getText().toString());
		int notices = ((ChatUser) list.getItemAtPosition(1)).getUsername().equals("148") ? 1 : 2;
		assertEquals("148", ((ChatUser) list.getItemAtPosition(notices)).getUsername());
		assertEquals("149", ((ChatUser) list.getItemAtPosition(3 - notices)).getUsername());

		controller.pause().stop().restart().start().resume(); // back from another screen
		send(bobClient, me.jid(), JsonUtils.createMessage("text", "第二条"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3 && ((ChatUser) list.getItemAtPosition(0)).getUnRead() == 2;
			}
		});
		assertEquals("no new notification while the list is shown", "第一条", String.valueOf(notifications().get(0).tickerText));

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals("com.sydarel.heypal.ACTION_CHAT_INFO", open.getAction());
		assertEquals(bob.id + "", ((ChatUser) open.getSerializableExtra("argsChatUser")).getUsername());
		assertEquals("opening a conversation reads it", 0, ChatMessageDao.countUnread(app(), bob.id + ""));

		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_submit));
		assertNull(ChatMessageDao.getConversation(app(), me.id + "", bob.id + ""));

		// the system entries open their own lists
		notices = ((ChatUser) list.getItemAtPosition(0)).getUsername().equals("148") ? 0 : 1;
		list.performItemClick(null, notices, notices);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals("com.sydarel.heypal.ACTION_MSG_ITEM", next.getAction());
		list.performItemClick(null, 1 - notices, 1 - notices);
		assertEquals("com.sydarel.heypal.ACTION_ORDER_ITEM", shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void conversationSendsTextAndShowsRepliesAtOnce() throws Exception {
		final BlockingQueue<Message> bobInbox = new LinkedBlockingQueue<Message>();
		bobClient.addPacketListener(new PacketListener() {
			public void processPacket(Packet p) {
				bobInbox.add((Message) p);
			}
		}, new MessageTypeFilter(Message.Type.chat));
		BackTopActivity chat = openChatWithBob();
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) chat.findViewById(R.id.frag_back_chat_et_content)).setText("在吗");
		click(chat.findViewById(R.id.frag_back_chat_bt_send));
		Message got = bobInbox.poll(10, TimeUnit.SECONDS);
		assertNotNull(got);
		assertEquals("text", JsonUtils.parseMessage(got.getBody()).getType());
		assertEquals("在吗", JsonUtils.parseMessage(got.getBody()).getData().trim());

		final ListView list = (ListView) chat.findViewById(R.id.frag_back_chat_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3; // header + 1 + footer
			}
		});
		send(bobClient, me.jid(), JsonUtils.createMessage("text", "在"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4;
			}
		});
		ChatMessage reply = (ChatMessage) list.getItemAtPosition(2);
		assertEquals(bob.id + "", reply.getFromId());
		assertEquals(0, notifications().size());
	}

	@Test
	public void firstMessageShowsInAnOpenConversationWithNoHistory() throws Exception {
		BackTopActivity chat = openChatWithBob();
		Thread.sleep(300); // the empty history has loaded
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) chat.findViewById(R.id.frag_back_chat_list);
		send(bobClient, me.jid(), JsonUtils.createMessage("text", "初次见面"));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		assertEquals(bob.id + "", ((ChatMessage) list.getItemAtPosition(1)).getFromId());
		assertEquals(0, ChatMessageDao.countUnread(app(), bob.id + ""));
	}

	@Test
	public void emoticonPanelShowsEveryPageAndDeletes() throws Exception {
		BackTopActivity chat = openChatWithBob();
		click(chat.findViewById(R.id.frag_back_chat_bt_face));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewPager pager = (ViewPager) chat.findViewById(R.id.chat_viewpager);
		int icons = chat.getResources().obtainTypedArray(R.array.emotion_icon).length();
		int pages = (icons + 19) / 20;
		assertEquals(pages, pager.getAdapter().getCount());
		pager.setCurrentItem(pages - 1, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int cells = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			cells += ((GridView) pager.getChildAt(i)).getAdapter().getCount();
		}
		assertEquals("20 icons and the delete key on full pages", icons + pages - (icons % 20 == 0 ? 0 : 1), cells);

		GridView first = (GridView) pager.getChildAt(0);
		EditText input = (EditText) chat.findViewById(R.id.frag_back_chat_et_content);
		first.getAdapter().getView(0, null, first).performClick();
		assertEquals(1, input.getText().length());
		input.setSelection(1);
		first.getAdapter().getView(20, null, first).performClick();
		assertEquals(0, input.getText().length());
	}

	@Test
	public void incomingFileIsSavedUnderExternalStorage() throws Exception {
		final File source = File.createTempFile("chatfile", ".txt");
		FileOutputStream out = new FileOutputStream(source);
		out.write("文件内容".getBytes("UTF-8"));
		out.close();
		final OutgoingFileTransfer transfer = new FileTransferManager(bobClient)
				.createOutgoingFileTransfer(me.jid() + "/Smack");
		transfer.sendFile(source, "note");
		final File saved = new File(Environment.getExternalStorageDirectory(), source.getName());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return transfer.isDone() && saved.length() == source.length();
			}
		});
		assertEquals(FileTransfer.Status.complete, transfer.getStatus());
	}

	@Test
	public void systemMessagesListOpensDetailAndGoesBack() throws Exception {
		Thread.sleep(1100); // after the placeholder notice the app seeds at log-in
		ChatFixture.sendAsSystem(me, "系统维护通知");
		awaitNotified("系统维护通知");
		assertEquals("a plain notice from 148 opens the system messages", "com.sydarel.heypal.ACTION_MSG_ITEM_NOTI",
				shadowOf(notifications().get(0).contentIntent).getSavedIntent().getAction());
		BackTopActivity a = Robolectric.buildActivity(BackTopActivity.class,
				new Intent("com.sydarel.heypal.ACTION_MSG_ITEM")).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2; // header + notice
			}
		});
		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("系统维护通知", ((TextView) a.findViewById(R.id.frag_msg_info_content)).getText().toString());
		TextView time = (TextView) a.findViewById(R.id.frag_msg_info_time).findViewById(R.id.view_btn_item_value);
		assertTrue(time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		click(a.findViewById(R.id.view_topbar_iv_back));
		assertNotNull(a.findViewById(R.id.list));
	}

	@Test
	public void pictureIsUploadedSentAndOpensTheViewer() throws Exception {
		final BlockingQueue<Message> bobInbox = new LinkedBlockingQueue<Message>();
		bobClient.addPacketListener(new PacketListener() {
			public void processPacket(Packet p) {
				bobInbox.add((Message) p);
			}
		}, new MessageTypeFilter(Message.Type.chat));
		BackTopActivity chat = openChatWithBob();
		click(chat.findViewById(R.id.frag_back_chat_bt_add));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.view_popup_select_photo));
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(photo.getPath());
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

		Message got = null;
		for (int i = 0; i < 200 && got == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			got = bobInbox.poll(50, TimeUnit.MILLISECONDS);
		}
		assertNotNull("bob gets the picture message", got);
		MessageJson picture = JsonUtils.parseMessage(got.getBody());
		assertEquals("image", picture.getType());
		assertTrue(picture.getData().startsWith("http"));

		final ListView list = (ListView) chat.findViewById(R.id.frag_back_chat_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.list_item_chat_image).performClick();
		Intent viewer = shadowOf(chat).getNextStartedActivity();
		assertEquals(picture.getData(), viewer.getStringExtra("argsImageUrl"));
	}

	@Test
	public void voiceRowInAPictureRowsViewShowsNoPictureAndOpensNothing() throws Exception {
		send(bobClient, me.jid(), JsonUtils.createMessage("image", "http://api.service.example/x.png"));
		awaitStored(bob.id + "", 1);
		send(bobClient, me.jid(), JsonUtils.createMessage("voice", "http://api.service.example/x.amr"));
		awaitStored(bob.id + "", 2);
		BackTopActivity chat = openChatWithBob();
		final ListView list = (ListView) chat.findViewById(R.id.frag_back_chat_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		View picture = list.getAdapter().getView(1, null, list);
		ImageView voice = (ImageView) list.getAdapter().getView(2, picture, list).findViewById(R.id.list_item_chat_image);
		assertNull(voice.getDrawable());
		voice.performClick();
		assertNull("the voice row opens no picture", shadowOf(chat).getNextStartedActivity());
	}

	@Test
	public void notificationOpensChatThroughSplashAndBackKeyGoesToTheChatTab() throws Exception {
		send(bobClient, me.jid(), JsonUtils.createMessage("text", "你好"));
		awaitNotified("你好");
		Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		ActivityController<BackTopActivity> chat = Robolectric.buildActivity(BackTopActivity.class, tap).setup();
		Intent splashIntent = shadowOf(chat.get()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
		AccountManager.getInstance(app()).getPreferences().edit().putBoolean("isFirstUse", false).commit();
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return splash.isFinishing();
			}
		});
		chat.pause().resume();
		final ListView list = (ListView) chat.get().findViewById(R.id.frag_back_chat_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		chat.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(chat.get()).getNextStartedActivity();
		assertEquals("com.sydarel.heypal.ACTION_HOME_CHAT", home.getAction());
	}
}
