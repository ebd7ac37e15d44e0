package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydarel.teachpal.DialogUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;

/**
 * Entry page for choosing between publishing a service and publishing a demand. Each choice is
 * gated by the user level read in onViewCreated.
 */
public class BackPublishHomeFragment extends BaseBackFragment {

	/** item views */
	private TextView serverView;
	private TextView demandView;

	/** user level */
	private int userLevel;
	
	/** callback method */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// initialize views
		serverView = (TextView) view.findViewById(R.id.frag_publish_home_server);
		demandView = (TextView) view.findViewById(R.id.frag_publish_home_demand);
		setTitleRes(R.string.publish_server);
		// hide push button
		setPushVisible(false);
		
		// add click listeners
		serverView.setOnClickListener(this);
		demandView.setOnClickListener(this);
		
		// retrieve user level
		userLevel = TeachPal.getUserLevel();
		
		// load video channels
		TeachPal.loadVideoChannels(getActivity());
	}
	
	// ----------------------------------------------------------------------
	//
	// Events handling
	//
	// ----------------------------------------------------------------------
	
	/** button click callback */
	@Override
	public void onClick(View v) {
		// A service requires level exactly 3, and a demand requires level 2 or higher. Below that,
		// the authentication dialog opens instead, flagged with the choice that was made.
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			finishWithTransition();
			return;
		case R.id.frag_publish_home_server:
			// determine if it is available to publish service
			if (userLevel == 3) {
				openPublishServer();
			} else {
				showAuthDialog(R.string.dialog_message_body_store_authentication,
						true);
			}
			return;
		case R.id.frag_publish_home_demand:
			if (userLevel >= 2) {
				// go to publish demand
				openPublishDemand();
			} else {
				showAuthDialog(R.string.dialog_message_body_store_setting,
						false);
			}
			return;
		}
	}
	
	/** show an authentication dialog */
	private void showAuthDialog(int strId, boolean isServer) {
		// isServer tells HomeStoreDialogCallback which choice opened the dialog.
		DialogUtils.showConfirmDialog(getActivity(),
				R.string.dialog_message_title_1, strId,
				new HomeStoreDialogCallback(this, isServer));
	}

	/** go to publish service */
	private void openPublishServer() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_PUBLISH_SERVER", true);
	}
	
	/** go to publish demand */
	private void openPublishDemand() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_PUBLISH_DEMAND", true);
	}
}
