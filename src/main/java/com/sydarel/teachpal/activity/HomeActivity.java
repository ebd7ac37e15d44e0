/*
 * Main tabbed screen. onCreate reads the intent action, builds one tab per configured id with its
 * name and icon, and selects the chat tab only for the home-chat action, otherwise the first tab.
 * With no current user it tries a silent login from the stored account, and when neither channel
 * map is loaded it shows a dialog whose listener handles exit. The back key opens an exit
 * confirmation instead of closing, and onTabChanged keeps the selected tab's label purple and the
 * rest gray.
 */
package com.sydarel.teachpal.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.Account;
import com.sydarel.teachpal.AccountManager;
import com.sydarel.teachpal.DialogUtils;
import com.sydarel.teachpal.Md5Utils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.BaseItemFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HomeActivity extends FragmentActivity implements
		TabHost.OnTabChangeListener {

	FragmentTabHost tabHost;
	View selectView;
	private ArrayList<View> tabViews;
	private String[] tabIds;
	private String[] tabNames;
	private TypedArray tabIcons;
	/**
	 * Guards animOut against starting a second slide; nothing in this class ever sets it.
	 */
	boolean isAnimating = false;
	private static final String HOME_ACTION = "com.sydarel.heypal.ACTION_HOME";
	private static final String HOME_CHAT_ACTION = "com.sydarel.heypal.ACTION_HOME_CHAT";
	/**
	 * Overwritten in onCreate by the intent's action, which may be null; only an exact match with
	 * HOME_CHAT_ACTION selects the chat tab.
	 */
	private String action = HOME_ACTION;
	private long lastBackPressTime = 0;

	/**
	 * Sends the stored email, URL-encoded, and the MD5 digest of the password as query parameters
	 * and queues the request on the shared Volley queue; the result goes to the listener objects,
	 * which receive this activity and, for success, the email.
	 */
	private void loginUser(String email, String password) {
		String url = "http://api.tutorapp.example/user/userLogin";
		try {
			url += "?email=" + URLEncoder.encode(email, "UTF-8") + "&password="
					+ Md5Utils.md5(password);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringRequest request = new StringRequest(url,
				new HomeUserLoginListener(HomeActivity.this, email),
				new HomeErrorListener(HomeActivity.this));
		RequestQueue requestQueue = VolleyRequestManager.getInstance(this)
				.getRequestQueue();
		requestQueue.add(request);
	}

	/**
	 * Reloads video channels every time, then logs in only when an account is stored and both its
	 * email and password are non-empty.
	 */
	private void autoLogin() {
		TeachPal.loadVideoChannels(this);
		Account account = AccountManager.getInstance(this).getAccount();
		if (account != null) {
			String email = account.getEmail();
			String password = account.getPassword();
			if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
				loginUser(email, password);
			}
		}
	}

	/**
	 * The name and icon arrays are indexed with the same i as the id array, so each must have at
	 * least as many entries as tabhost_item_id or the loop fails part way. Each tab's fragment
	 * class comes from BaseItemFragment.createFragment(i), and the index is passed again as the
	 * argsNum argument.
	 */
	private void setupTabs() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(HomeActivity.this, getSupportFragmentManager(),
				R.id.realtabcontent);
		if (tabViews == null)
			tabViews = new ArrayList<View>();
		// Cleared so a repeated call does not keep views from an earlier setup.
		tabViews.clear();
		tabNames = getResources().getStringArray(R.array.tabhost_item_name);
		tabIds = getResources().getStringArray(R.array.tabhost_item_id);
		tabIcons = getResources().obtainTypedArray(R.array.tab_img);
		for (int i = 0; i < tabIds.length; i++) {
			TextView view = (TextView) View
					.inflate(this, R.layout.view_tab, null);
			tabViews.add(view);
			view.setTag(i);
			view.setText(tabNames[i]);
			view.setTop(tabIcons.getIndex(i));
			Drawable drawable = tabIcons.getDrawable(i);
			// Compound drawables need explicit bounds; the icon's minimum size shows it at its
			// natural size above the text.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(null, drawable, null, null);
			// Only the first tab starts highlighted; onTabChanged recolors all tabs after that.
			if (i == 0) {
				view.setTextColor(getResources().getColor(R.color.purple));
			}
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabIds[i]);
			tabSpec.setIndicator(view);
			Bundle args = new Bundle();
			args.putInt("argsNum", i);
			tabHost.addTab(tabSpec, BaseItemFragment.createFragment(i)
					.getClass(), args);
		}
		tabHost.setOnTabChangedListener(this);
		// Starts at 1, so the first tab keeps the tab widget's own click handling while the others
		// get HomeTabClickListener in its place.
		for (int i = 1; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setOnClickListener(new HomeTabClickListener(this));
		}
		if (HOME_CHAT_ACTION.equals(action)) {
			tabHost.setCurrentTab(1);
		} else {
			tabHost.setCurrentTab(0);
		}
	}

	final void showLoginDialog() {
		DialogUtils.showConfirmDialog(this, R.string.dialog_alert_title_login,
				R.string.dialog_alert_body_login, new HomeLoginListener(this));
	}

	private void showExitDialog() {
		MessageDialog mDialog = new MessageDialog(this, -1,
				R.string.dialog_message_body_finish, false);
		mDialog.setListener(new HomeLogoutListener(this));
		mDialog.show();
	}

	/**
	 * Moves selectView left by exactly its own width over 500 ms; a 300-pixel-wide view ends 300
	 * pixels left of where it started.
	 */
	public void slideOutView() {
		TranslateAnimation anim = new TranslateAnimation(0, -selectView
				.getWidth(), 0, 0);
		anim.setDuration(500);
		anim.setAnimationListener(new HomeAnimationListener(this));
		selectView.startAnimation(anim);
	}

	/**
	 * Does nothing while isAnimating is true or when the view is already invisible; the View
	 * argument is not read.
	 */
	public void animOut(View v) {
		if (!isAnimating && selectView.getVisibility() != View.INVISIBLE)
			slideOutView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		action = getIntent().getAction();
		selectView = findViewById(R.id.view_select);
		selectView.setVisibility(View.INVISIBLE);
		setupTabs();
		if (TeachPal.currentUser == null) {
			autoLogin();
		}
		// The dialog appears only when both maps are null, while the back screens reload when
		// either one is.
		if (TeachPal.videoChannelMap == null && TeachPal.categoryMap == null) {
			SimpleMessageDialog sDialog = new SimpleMessageDialog(
					HomeActivity.this, R.string.dialog_message_title_1,
					R.string.dialog_message_body_net_unconn, false);
			sDialog.setListener(new HomeExitListener(HomeActivity.this));
			sDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// tabIcons is assigned only in setupTabs, which onCreate always calls, so it is set by the
		// time this runs.
		tabIcons.recycle();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Without a logged-in user every start returns to the first tab; an IllegalStateException
		// from the switch is caught and only logged.
		if (TeachPal.currentUser == null && tabHost != null) {
			try {
				tabHost.setCurrentTab(0);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Relies on the widget's children being in the same order as tabIds, which setupTabs
		// ensures by adding tabs in array order.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i);
			if (tabId.equals(tabIds[i])) {
				tv.setTextColor(getResources().getColor(R.color.purple));
			} else {
				tv.setTextColor(getResources().getColor(R.color.gray_1));
			}
		}
	}

}
