/*
 * Hosts the home discovery tabs: a ViewPager of child page fragments under a tab indicator, plus
 * top-bar buttons for search, filter selection and publishing. Its public selection,
 * selectionChanged and publishPending fields are shared state that each child page reads in its
 * onStart to decide whether to reload. The filter screen is opened for a result, and the returned
 * HomeSelection is stored here. Publishing sets the pending flag before leaving, so returning to
 * the tabs triggers a reload.
 */
package com.sydarel.teachpal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.DialogUtils;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.activity.Back1Activity;
import com.sydarel.teachpal.activity.BackActivity;
import com.sydarel.teachpal.activity.TopSearchActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.activity.base.BaseFragmentActivity;
import com.sydarel.teachpal.domain.HomeSelection;
import com.sydarel.teachpal.fragment.base.BaseItemFragment;
import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.TabPageIndicator.IconStyle;

public class ItemHomeFindFragment extends BaseItemFragment implements View.OnClickListener {

	public boolean publishPending;
	public boolean selectionChanged;
	/**
	 * Null means no filter. It is reset to null every time the view is created.
	 */
	public HomeSelection selection;
	private HomeTabPagerAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;
	private ViewPager pager;
	private ImageView searchButton, selectButton;
	private TextView publishButton;

	private void showLoginDialog() {
		DialogUtils.showConfirmDialog(getActivity(), R.string.dialog_alert_title_login,
				R.string.dialog_alert_body_login, new FindLoginDialogListener(this));
	}

	/**
	 * messageResId picks the body text. The authenticated flag is passed through to the confirm
	 * listener.
	 */
	private void showStoreMessage(int messageResId, final boolean authenticated) {
		DialogUtils.showConfirmDialog(getActivity(), R.string.dialog_message_title_1, messageResId,
				new FindStoreDialogListener(this, authenticated));
	}

	private void handlePublish() {
		// The level is checked before the state, so a level 3 user never sees the wait dialog.
		// Only the last branch passes authenticated as true.
		if (TeachPal.getUserLevel() == 3) {
			openPublish();
		} else if (TeachPal.userExtraInfo.getState() == 2) {
			showWaitDialog();
		} else if (TeachPal.getUserLevel() == 1) {
			showStoreMessage(R.string.dialog_message_body_store_setting, false);
		} else {
			showStoreMessage(R.string.dialog_message_body_store_authentication, true);
		}
	}

	private void showWaitDialog() {
		SimpleMessageDialog alert = new SimpleMessageDialog(activity, R.string.dialog_message_title_1,
				R.string.dialog_message_body_store_wait, false);
		alert.setListener(new FindDismissListener(this));
		alert.show();
	}

	private void openPublish() {
		// Set before launching so that, on return, the first child page whose onStart sees it
		// reloads from page 1.
		publishPending = true;
		BaseFragmentActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_PUBLISH_HOME",
				BackActivity.class);
	}

	private void openSearch() {
		BaseActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_TOP_SEARCH",
				TopSearchActivity.class);
	}

	private void openSelect() {
		Intent intent = new Intent(getActivity(), Back1Activity.class);
		intent.setAction("com.sydarel.heypal.ACTION_HOME_SELECT");
		// Calling the fragment's own startActivityForResult, not the activity's, routes the result
		// back to this fragment's onActivityResult with request code 1.
		startActivityForResult(intent, 1);
		// Applies the slide transition to the launch just made.
		getActivity().overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not read, so any returned intent with request code 1 replaces the
		// selection and marks it changed. A missing extra makes selection null while
		// selectionChanged still becomes true.
		if (requestCode == 1 && data != null) {
			Bundle bundle = data.getExtras();
			selectionChanged = true;
			selection = (HomeSelection) bundle.getSerializable("argsHomeSelect");
		}
	}

	@Override
	public void onClick(View view) {
		// Every top-bar button requires loggedIn and a current user. Otherwise a login
		// prompt is shown.
		if (TeachPal.loggedIn && TeachPal.currentUser != null) {
			int id = view.getId();
			switch (id) {
			case R.id.view_topbar_iv_search:
				openSearch();
				break;
			case R.id.view_topbar_iv_select:
				openSelect();
				break;
			case R.id.view_topbar_tv_publish:
				handlePublish();
				break;
			}
		} else
			showLoginDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FindScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FindScreen");
	}

	@Override
	public void onStart() {
		super.onStart();
		if (pagerAdapter != null) {
			// Notifying the pager adapter lets it re-query its pages when the screen comes back.
			pagerAdapter.notifyDataSetChanged();
		}
		if (activity != null) {
			// Asks the host activity to rebuild its options menu for this tab.
			activity.invalidateOptionsMenu();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		selection = null;
		tabIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		selectButton = (ImageView) view.findViewById(R.id.view_topbar_iv_select);
		searchButton = (ImageView) view.findViewById(R.id.view_topbar_iv_search);
		publishButton = (TextView) view.findViewById(R.id.view_topbar_tv_publish);
		selectButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		publishButton.setVisibility(View.GONE);

		pager = (ViewPager) view.findViewById(R.id.pager);
		// ViewPager raises any limit below 1 to 1, so one page on each side is still kept.
		pager.setOffscreenPageLimit(0);
		// Pages come from the child fragment manager, so each page's getParentFragment returns
		// this fragment and can reach its shared fields.
		pagerAdapter = new HomeTabPagerAdapter(this, getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		tabIndicator.setIconPosition(IconStyle.Top);
		tabIndicator.setViewPager(pager);
	}

}
