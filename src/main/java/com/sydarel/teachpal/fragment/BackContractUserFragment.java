/*
 * Searches XMPP users as the user types. Tapping a result adds that user to the roster under the
 * Friend group, slides the row off screen and stores a matching ChatUser locally. Each text change
 * runs a full search through SmackManager and rebuilds the list adapter. onViewCreated logs in to
 * XMPP with the saved account password when a user is known but not connected, and searches do
 * nothing until that login holds.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.adapter.ContactListAdapter;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.smack.domain.SmackUser;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 添加联系人菜单
 * 
 */
public class BackContractUserFragment extends BaseBackFragment implements TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * The latest search results; they stay unchanged when a search is skipped because XMPP is not
	 * logged in.
	 */
	List<SmackUser> searchResults;
	ContactListAdapter resultAdapter;
	private ListView resultList;
	private EditText searchEdit;
	// 防止连续点击
	boolean clickLocked;

	/**
	 * 保存联系人
	 */
	private void saveContact(SmackUser user) {
		// 创建好友
		ChatUser chatUser = ChatUserDao.getUserByUsername(getActivity(), user.getUsername());
		// A local ChatUser is created only when none exists for this username, so adding a contact
		// again does not insert a duplicate.
		if (chatUser == null) {
			chatUser = new ChatUser(-1, null, user.getUsername(), user.getName(), user.getJid(), null, user.getImageUrl());
			ChatUserDao.insert(getActivity(), chatUser);
		}
	}

	/**
	 * 搜索用户
	 */
	private void searchUsers(String filter) {
		if (SmackManager.getInstance().isLoggedIn()) {
			// 搜索
			searchResults = SmackManager.getInstance().searchUsers(filter);
			// -1 leaves the scroll position alone, because showResults calls setSelection only for
			// an offset of 0 or more.
			showResults(-1);
		}
	}

	/**
	 * 显示搜索结果
	 */
	private void showResults(int offset) {
		if (searchResults != null) {
			// Each search sets a fresh adapter instead of updating the old one.
			resultAdapter = new ContactListAdapter(getActivity(), searchResults);
			resultList.setAdapter(resultAdapter);
			resultAdapter.notifyDataSetChanged();
			if (offset >= 0) {
				resultList.setSelection(offset);
			}
		}
	}

	/**
	 * 添加好友
	 */
	public void addFriend(AdapterView<?> adapter, View container, int position) {
		// getItemAtPosition allows for the header view added in onViewCreated, which holds no user.
		final SmackUser user = (SmackUser) adapter.getItemAtPosition(position);
		if (user == null)
			return;// 点击列表头部
		// Slides the row right by the list's full width over 500 ms; the animation listener
		// receives this fragment and the chosen user.
		Animation removeAnimation = new TranslateAnimation(0.0F, resultList.getWidth(), 0.0F, 0.0F);

		removeAnimation.setDuration(500L);
		removeAnimation.setAnimationListener(new RemoveUserAnimListener(this, user));

		// The row is animated and the contact saved only after the roster add succeeds. A failure
		// shows a toast and leaves the row in place.
		boolean success = SmackManager.getInstance().addRosterEntry(user.getJid(), user.getName(), new String[] { "Friend" });
		if (!success) {
			Toast.makeText(getActivity(), R.string.chat_friend_add_fail, Toast.LENGTH_LONG).show();
		} else {
			container.startAnimation(removeAnimation);
			saveContact(user);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while clickLocked is true.
		if (!clickLocked) {
			addFriend(parent, view, position);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ContractUserScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ContractUserScreen");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every keystroke starts a new search, including one with an empty filter after the text
		// is cleared.
		searchUsers(s.toString());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.chat_friend_add);

		searchEdit = (EditText) view.findViewById(R.id.frag_contract_add_search);
		resultList = (ListView) view.findViewById(R.id.list);

		resultList.addHeaderView(View.inflate(hostActivity, R.layout.fragment_back_contract_add_head, null));

		searchEdit.addTextChangedListener(this);
		resultList.setOnItemClickListener(this);

		// Logs in with the current user's numeric id and the saved password, and only when XMPP is
		// not already logged in.
		if (TeachPal.currentUser != null && !SmackManager.getInstance().isLoggedIn()) {
			Account account = AccountManager.getInstance(getActivity()).getAccount();
			String userId = String.valueOf(TeachPal.currentUser.getId());
			SmackManager.getInstance().login(userId, account.getPassword());
		}
	}
}
