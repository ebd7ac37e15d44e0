/*
 * Shows the user's chat conversations and keeps the list current with the chat connection. When
 * the view is created, it either starts a connect thread behind a progress dialog or starts a
 * refresh thread straight away. connectChat logs in when needed, restarts the chat service and, on
 * success, posts a refresh to the main thread. Every start reloads the list through
 * ChatListLoadTask. Deleting a conversation removes it from the database before the row is
 * animated away.
 */
package com.sydarel.teachpal.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.BackTaskActivity;
import com.sydarel.teachpal.activity.BackTopActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.db.ChatMessageDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.fragment.base.BaseItemFragment;
import com.sydarel.teachpal.service.ChatService;
import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Lists chat conversations. Tapping a row opens it, and a long press offers to delete it. The chat
 * broadcast receiver is registered in onStart and released in onStop.
 */
public class ItemHomeChatFragment extends BaseItemFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Static, so it is shared by every instance and can be read without a reference to the
	 * fragment. It is true only between onStart and onStop.
	 */
	public static boolean visible = false;
	boolean hasOrderNotice;
	boolean hasMessageNotice;
	boolean removingRow;
	com.sydarel.teachpal.adapter.ChatUserAdapter adapter;
	ListView listView;
	List<ChatUser> chatUsers;
	private ChatMessageReceiver chatReceiver;
	/**
	 * Set from the socket state in onViewCreated and then replaced by the login result in
	 * connectChat.
	 */
	private boolean connected;

	/**
	 * Does nothing if the session is already logged in. Otherwise it logs in with the current
	 * user's id as the user name and the stored account password. It restarts the chat service
	 * whether or not the login succeeded.
	 */
	final void connectChat() {
		connected = SmackManager.getInstance().isLoggedIn();
		if (!connected) {
			Account account = AccountManager.getInstance(getActivity()).getAccount();
			connected = SmackManager.getInstance().login("" + TeachPal.currentUser.getId(),
					account.getPassword());
			if (activity != null)
				ChatService.restart(activity);
			// Posting to the main looper runs the refresh on the UI thread even when this method
			// is called from a worker thread. A failed login posts nothing.
			if (connected)
				new Handler(Looper.getMainLooper()).post(new ItemHomeRefreshTask(this));
		}
	}

	private void showDeleteDialog(final AdapterView<?> parent, final View view, final int position) {
		// The row item is read now and captured by the confirm listener, which also receives the
		// row view and position so deletion can animate that row.
		final ChatUser chatUser = (ChatUser) parent.getItemAtPosition(position);
		MessageDialog messageDialog = new MessageDialog(getActivity(), -1,
				R.string.dialog_alert_body_chat_delete, false);
		messageDialog.setListener(new ChatDeleteConfirmListener(this, view, position, chatUser));
		messageDialog.show();
	}

	/**
	 * A null user does nothing. For all three destinations, the conversation is marked read in the
	 * database before any screen opens.
	 */
	private void openChat(final ChatUser chatUser) {
		if (chatUser != null) {
			ChatMessageDao.markAsRead(getActivity(), chatUser.getUsername());
			// Two fixed emails open their own list screens with no arguments. Any other user is
			// passed serialized under argsChatUser to the chat screen.
			if ("systemnotify@service.example".equals(chatUser.getEmail()))
				BaseActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_MSG_ITEM",
						BackTopActivity.class);
			else if ("systemorder@service.example".equals(chatUser.getEmail()))
				BaseActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_ORDER_ITEM",
						BackTaskActivity.class);
			else {
				Bundle args = new Bundle();
				args.putSerializable("argsChatUser", chatUser);
				BaseActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_CHAT_INFO", args,
						BackTopActivity.class);
			}
		}
	}

	final void loadChats() {
		new ChatListLoadTask(this).execute();
	}

	/**
	 * Deletes the conversation in the database first and animates only on success, so a failed
	 * delete leaves the row in place and shows a toast. The animation slides the row right by the
	 * full list width over 500 ms, and its listener is given the position to remove.
	 */
	public void deleteChatItem(final View view, final int position, final ChatUser chatUser) {
		Animation anim = new TranslateAnimation(0, listView.getWidth(), 0, 0);
		anim.setDuration(500);
		anim.setAnimationListener(new RemoveItemAnimationListener(this, position));
		if (ChatMessageDao.deleteConversation(getActivity(), chatUser.getUsername()))
			view.startAnimation(anim);
		else
			Toast.makeText(getActivity(), R.string.toast_delete_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_chat, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long row) {
		openChat((ChatUser) parent.getItemAtPosition(location));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The long press is consumed only while no row is being removed. Returning false leaves
		// the event to the list.
		if (!removingRow) {
			showDeleteDialog(parent, view, position);
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChatItemScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChatItemScreen");
	}

	@Override
	public void onStart() {
		visible = true;
		// A receiver is created on each start and dropped in onStop, so each registration is
		// paired with one unregister.
		chatReceiver = new ChatMessageReceiver(this);
		IntentFilter filter = new IntentFilter("com.sydarel.heypal.ACTION_RECEIVE_CHAT");
		getActivity().registerReceiver(chatReceiver, filter);
		// The list reloads on every start, not only the first, so changes made on other screens
		// show on return.
		loadChats();
		super.onStart();
	}

	@Override
	public void onStop() {
		visible = false;
		// The null check and reset prevent a second unregister, which would throw
		// IllegalArgumentException for a receiver that is no longer registered.
		if (chatReceiver != null) {
			getActivity().unregisterReceiver(chatReceiver);
			chatReceiver = null;
		}
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// This checks the socket connection, while connectChat checks the login. A session that is
		// connected but not logged in takes the refresh path here.
		connected = SmackManager.getInstance().getConnection().isConnected();
		if (!connected) {
			ProgressDialog.showProgress(getActivity(), -1);
			new SmackConnectThread(this).start();
		} else
			new ItemHomeRefreshThread(this).start();
	}
}
