/*
 * Shows the user's contacts as an alphabet-indexed list with a side index bar, opens a contact on
 * tap and removes it from the roster after a confirmed long press. When the view is created and a
 * current user exists, it starts a sync thread behind a progress dialog if the socket is down, or
 * a refresh thread if it is up. connectContracts logs in, restarts the chat service and posts a
 * refresh on success. The first visible row and its pixel offset are saved in onStop and restored
 * once the next time showContacts receives data.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydarel.alphabetlistview.domain.Alphabet;
import com.sydarel.alphabetlistview.widget.AlphabetListView;
import com.sydarel.alphabetlistview.widget.BladeView;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.BackTaskActivity;
import com.sydarel.teachpal.activity.BackTopActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.adapter.AlphabetContactListAdapter;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.fragment.base.BaseItemFragment;
import com.sydarel.teachpal.service.ChatService;
import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ItemHomeContractFragment extends BaseItemFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	boolean hasMessageNotice;
	boolean hasOrderNotice;
	boolean removingRow;
	AlphabetListView contractList;
	List<Alphabet<ChatUser>> contacts;
	private ImageView pushButton;
	private BladeView bladeView;
	private AlphabetContactListAdapter adapter;

	/**
	 * Set only in onViewCreated, and only when a current user exists, then replaced by the login
	 * result in connectContracts. onStart reloads only while it is true.
	 */
	private boolean connected;
	/**
	 * scrollPosition and scrollOffset hold the first visible row and its top pixel offset, saved
	 * in onStop. showContacts restores them once.
	 */
	int scrollPosition = 0;
	int scrollOffset = 0;

	/**
	 * Same login path as the chat list: current user id as the user name and the stored password.
	 * It also logs whether the login succeeded.
	 */
	final void connectContracts() {
		connected = SmackManager.getInstance().isLoggedIn();
		if (!connected) {
			Account account = AccountManager.getInstance(getActivity()).getAccount();
			connected = SmackManager.getInstance().login("" + TeachPal.currentUser.getId(),
					account.getPassword());
			TeachPal.log("login=" + connected);
			if (activity != null)
				ChatService.restart(activity);
			// The main looper lets the refresh touch views even when this runs on a worker thread.
			if (connected)
				new Handler(Looper.getMainLooper()).post(new ContractRefreshRunnable(this));
		}
	}

	private void showDeleteDialog(final AdapterView<?> parent, final View view, final int position) {
		// The row is an Alphabet wrapper. The confirm listener receives it together with the view
		// and position.
		final Alphabet<ChatUser> contact = (Alphabet<ChatUser>) parent.getItemAtPosition(position);
		MessageDialog alert = new MessageDialog(getActivity(), -1,
				R.string.dialog_alert_body_chat_friend_delete, false);
		alert.setListener(new ContractDialogConfirmListener(this, view, position, contact));
		alert.show();
	}

	private void openContact(ChatUser chatUser) {
		// Unlike the chat list, nothing is marked read here, and the user must not be null. The
		// same two fixed emails route to their own list screens.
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

	/**
	 * A null or empty list returns early, leaving the current adapter and the hidden index bar
	 * unchanged. Otherwise a fresh adapter replaces the old one, the index bar is wired to the
	 * list and shown, and the adapter also listens to scrolling.
	 */
	void showContacts(final List<Alphabet<ChatUser>> contacts) {
		if (contacts == null || contacts.size() <= 0)
			return;
		adapter = new AlphabetContactListAdapter(activity, contacts);
		adapter.setTopTitle("圈子");
		contractList.setAdapter(adapter);
		bladeView.setListView(contractList);
		contractList.setOnScrollListener(adapter);
		contractList.setAlphabetView(LayoutInflater.from(activity).inflate(
				R.layout.qhh_sample_list_group_item, contractList, false));
		bladeView.setVisibility(View.VISIBLE);

		// Restore the scroll position saved in onStop
		if (scrollPosition > 0 && scrollPosition <= adapter.getCount()) {
			contractList.setSelectionFromTop(scrollPosition, scrollOffset);
			scrollPosition = 0;
		}
	}

	private void openSearch() {
		BaseActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_CONTRACT_SEARCH",
				BackActivity.class);
	}

	final void loadContacts() {
		new ContractLoadTask(this).execute();
	}

	/**
	 * Removes the roster entry for the contact's JID before animating. Only a successful removal
	 * slides the row out by the list width over 500 ms; otherwise a toast reports the error.
	 * Unlike the chat list, the animation listener gets no position.
	 */
	public void deleteContact(final View view, final int position,
			final Alphabet<ChatUser> chatUserAlphabet) {
		Animation anim = new TranslateAnimation(0, contractList.getWidth(), 0, 0);
		anim.setDuration(500);
		anim.setAnimationListener(new ContractAnimationListener(this));
		boolean removeSuccess = SmackManager.getInstance().removeRosterEntry(
				chatUserAlphabet.getBody().getJid());
		if (removeSuccess)
			view.startAnimation(anim);
		else
			Toast.makeText(getActivity(), R.string.toast_delete_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the top-bar button opens contact search; other ids are ignored.
		case R.id.view_topbar_iv_push:
			openSearch();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_contract, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
		Alphabet<ChatUser> contact = (Alphabet<ChatUser>) parent.getItemAtPosition(location);
		// Null rows and rows with no body are ignored on tap.
		if (contact != null && contact.getBody() != null) {
			ChatUser chatUser = contact.getBody();
			openContact(chatUser);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!removingRow) {
			showDeleteDialog(parent, view, position);
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ContractScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ContractScreen");
	}

	@Override
	public void onStart() {
		// onViewCreated sets connected before the first onStart runs, so a start without a
		// connection skips the load.
		if (connected)
			this.loadContacts();
		super.onStart();
	}

	@Override
	public void onStop() {
		// Saved on every stop so showContacts can return the user to the same place after a
		// reload. The offset keeps its previous value when the list has no child view.
		scrollPosition = contractList.getFirstVisiblePosition();
		View currentView = contractList.getChildAt(0);
		if (currentView != null)
			scrollOffset = currentView.getTop();
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pushButton = (ImageView) view.findViewById(R.id.view_topbar_iv_push);
		bladeView = (BladeView) view.findViewById(R.id.blade);
		contractList = (AlphabetListView) view.findViewById(R.id.list_pinned);
		pushButton.setOnClickListener(this);
		contractList.setOnItemClickListener(this);
		contractList.setOnItemLongClickListener(this);
		// The index bar stays hidden until showContacts receives non-empty data.
		bladeView.setVisibility(View.GONE);
		// Without a current user, neither thread starts and connected stays false.
		if (TeachPal.currentUser != null) {
			connected = SmackManager.getInstance().getConnection().isConnected();
			if (!connected) {
				ProgressDialog.showProgress(getActivity(), -1);
				new ContractSyncThread(this).start();
			} else
				new ContractRefreshThread(this).start();
		}
	}
}
