/*
 * Shows a message list and decides whether it may load at once or must first route the launch
 * through the splash screen. For a notification launch while the app is in the background,
 * onViewCreated sets TeachPal.openedFromNotification and starts SplashActivity, and loading waits
 * until onResume sees SplashActivity.isReadyToNavigate. Otherwise it loads messages and syncs the
 * chat user at once. The back button reads the same shared flag to decide whether to open the home
 * chat screen before closing.
 */
package com.sydarel.teachpal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.activity.BackTopActivity;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.activity.SplashActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.adapter.SystemMessageAdapter;
import com.sydarel.teachpal.domain.Message;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;

/**
 * <b>功能描述：</b>消息详情索引<br>
 */
public class BackMsgItemFragment extends BaseBackFragment implements AdapterView.OnItemClickListener {
	SystemMessageAdapter adapter;
	ListView listView;
	private String chatAction;

	private void syncChatUser()
	{
		StringRequest request = new StringRequest("http://api.service.example/user/getUserById?userId=148", new ChatUserSyncListener(this), new ChatUserErrorListener(this));
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue().add(request);
	}

	private void loadMessages()
	{
		new ChatMessageLoadTask(this).execute();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.view_topbar_iv_back:
			// opened from a notification while the app was not running: go back to the home chat screen
			if (TeachPal.openedFromNotification && !Utils.isAppInForeground(getActivity()) && "com.sydarel.heypal.ACTION_MSG_ITEM_NOTI".equals(chatAction))
			{
				TeachPal.openedFromNotification = false;
				BaseActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_HOME_CHAT", HomeActivity.class);
			}
			finishWithTransition();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 is the header added in onViewCreated without data, so this returns null for
		// it and the check below skips that tap.
		Message item = (Message) parent.getItemAtPosition(position);
		if (item != null)
		{
			Bundle args = new Bundle();
			args.putSerializable("argsMessage", item);
			// The message details open only when the host is a BackTopActivity; in any other host
			// the tap does nothing.
			if (getActivity() instanceof BackTopActivity)
			{
				((BackTopActivity) getActivity()).showFragment("com.sydarel.heypal.ACTION_MSG_INFO", args, true);
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("MessageItemScreen");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Clearing the flag makes the deferred load run once, on the first resume after the splash
		// screen sets it, and not on every resume.
		if ("com.sydarel.heypal.ACTION_MSG_ITEM_NOTI".equals(chatAction) && SplashActivity.isReadyToNavigate)
		{
			SplashActivity.isReadyToNavigate = false;
			loadMessages();
			syncChatUser();
		}
		com.umeng.analytics.MobclickAgent.onPageStart("MessageItemScreen");
	}

	@Override
	public void onStart()
	{
		super.onStart();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.msg);
		setPushVisible(false);
		// The fragment must be created with an arguments bundle; a missing chat action counts as a
		// normal launch.
		chatAction = getArguments().getString("argsChatAction");
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		// The header shifts every data row down by one, so item lookups go through
		// getItemAtPosition rather than through adapter indexes.
		listView.addHeaderView(View.inflate(getActivity(), R.layout.view_topbar_none, null));
		if (Utils.isAppInForeground(getActivity()) || !"com.sydarel.heypal.ACTION_MSG_ITEM_NOTI".equals(chatAction))
		{
			loadMessages();
			syncChatUser();
		}
		else
		{
			// launched from a notification while the app was not running: start through the splash screen
			TeachPal.openedFromNotification = true;
			Intent intent = new Intent(getActivity(), SplashActivity.class);
			intent.putExtra("action", "com.sydarel.heypal.ACTION_MSG_ITEM_NOTI");
			startActivity(intent);
		}
	}
}
