/*
 * Shows one demand fetched from the server by id: the publisher's profile, the demand's title,
 * price, deadline, text and images, plus two bottom buttons. onViewCreated reads the id and origin
 * action from the arguments, finds the views, queues the getTaskById request behind a progress
 * dialog, then calls bindTaskDetail, which fills the views only once task is non-null.
 * bindTaskDetail stores the viewer's role in the button tags, and onClick reads those tags to
 * choose between edit and delete for the publisher, or tender and chat for anyone else. The
 * top-bar icon's selected state decides whether a favorite is added or removed, and fromAction
 * decides where the back button goes.
 */
package com.sydarel.teachpal.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.DialogUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.activity.BackTopActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.domain.Tasks;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.net.URLEncoder;

import org.jivesoftware.smack.RosterEntry;

public class BackInfoDemandFragment extends BaseBackFragment {

	private TextView nameView;
	private TextView ageView;
	private TextView countryView;
	TextView collectionView;
	private TextView demandTitleView;
	private TextView priceView;
	private TextView finishView;
	TextView typeView;
	TextView langView;
	private TextView descView;
	private ImageView iconView;
	private TextView callButton;
	private TextView submitButton;

	/**
	 * Origin action read from "argsFromDemandServer"; when null, back simply finishes the screen.
	 */
	private String fromAction = null;
	private LinearLayout descContainer;
	/**
	 * Task id read from "argsInfoServiceId" and sent by loadTask.
	 */
	private int infoServiceId;
	/**
	 * Package-visible so code outside this class can reach it; editDemand, toggleFavorite and
	 * bindTaskDetail return early while it is null.
	 */
	Tasks task;

	private void deleteDemand() {
	}

	/**
	 * Returns when detached, because the resource lookups and the image loader below need a live
	 * activity.
	 */
	private void bindPublisher(String name, String country, int sex,
			String birthday, String userImg) {
		if (getActivity() == null) {
			return;
		}
		nameView.setText(name);
		countryView.setText(country);
		// The age text is only written for a non-empty birthday, so an empty one leaves whatever
		// the view already shows.
		if (!TextUtils.isEmpty(birthday)) {
			ageView.setText(Utils.getYearsAgo(birthday) + "");
		}
		// Only sex 2 gets the female background and icon; every other value, 0 included, falls to
		// the male style.
		if (sex == 2) {
			ageView.setBackgroundResource(R.drawable.female_bg);
			Drawable drawable = getResources().getDrawable(
					R.drawable.female_icon_07);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first or the icon would have no area.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			ageView.setCompoundDrawables(drawable, null, null, null);
		} else {
			ageView.setBackgroundResource(R.drawable.male_bg_03);
			Drawable drawable = getResources().getDrawable(
					R.drawable.male_icon_03);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			ageView.setCompoundDrawables(drawable, null, null, null);
		}
		if (!TextUtils.isEmpty(userImg)) {
			// userImg is a relative path appended to the API base, e.g. "u/7.png" becomes the base
			// URL followed by "u/7.png".
			String avatarUrl = "http://api.lessonhub.example/" + userImg;
			ImageLoader imageLoader = VolleyRequestManager.getInstance(
					getActivity()).getImageLoader();
			imageLoader.get(avatarUrl, new AvatarImageListener(avatarUrl,
					iconView));
		}
	}

	/**
	 * Opens the publish-demand fragment in edit mode with the loaded task as its data.
	 */
	private void editDemand() {
		if (task == null) {
			return;
		}
		Bundle args = new Bundle();
		args.putSerializable("argsPublishDemandBean", task);
		args.putBoolean("argsPublishEdit", true);
		hostActivity.addFragment("com.sydarel.heypal.ACTION_PUBLISH_DEMAND", args, true);
	}

	private void bindDemand(String title, String price, int finishTime,
			String desc, String descUrl) {
		demandTitleView.setText(title);
		// finishTime 3 shows "3天内"; a price string "12.5" shows "$12.5".
		finishView.setText(finishTime + "天内");
		priceView.setText("$" + price);
		descView.setText(desc);
		if (!TextUtils.isEmpty(descUrl)) {
			int screenWidth = getActivity().getWindowManager()
					.getDefaultDisplay().getWidth();
			// Several images come as one ';'-separated string, e.g. "a.jpg;b.jpg" gives two
			// ImageViews; String.split drops trailing empty pieces, so "a.jpg;" gives one.
			String[] descUrls = descUrl.split(";");
			for (String item : descUrls) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// Each view is added before its load starts, so images keep the string's order in
				// descContainer whatever order the responses arrive in.
				descContainer.addView(imageView);
				ImageLoader imageLoader = VolleyRequestManager.getInstance(
						getActivity()).getImageLoader();
				String url = "http://api.lessonhub.example/" + item;
				// Each listener holds its own ImageView and the screen width, so every response
				// fills only its own slot.
				imageLoader.get(url, new ThumbnailListener(this, screenWidth,
						imageView));
			}
		}
	}

	private void showTenderDialog() {
		DialogUtils.showChoiceDialog(getActivity(), new TenderDialogListener(
				this));
	}

	/**
	 * Reached only from onClick once bindTaskDetail has set the tags, which it does only with a
	 * non-null task, so task is read without a null check.
	 */
	private void startChat() {
		int userId = task.getUserId();
		String nickname = task.getNickname();
		String userImg = task.getUserImg();
		// A missing or non-positive publisher id gives no one to chat with.
		if (userId <= 0) {
			return;
		}
		ChatUser user = ChatUserDao.getUserByUsername(getActivity(), userId
				+ "");
		if (user == null) {
			String jid = userId + "@" + "chat.service.example";
			user = new ChatUser(-1, null, userId + "", nickname, jid, null,
					userImg);
			ChatUserDao.insert(getActivity(), user);
			// 添加好友到通信录
			RosterEntry stranger = SmackManager.getInstance().getRosterEntry(
					jid);
			TeachPal.log("stranger:" + stranger);
			// The roster entry is added in the "Friend" group only when the roster lacks this jid,
			// so no duplicate entry is created.
			if (stranger == null) {
				SmackManager.getInstance().addRosterEntry(jid, nickname,
						new String[] { "Friend" });
			}
		}
		Bundle args = new Bundle();
		args.putSerializable("argsChatUser", user);
		BaseActivity.startActivity(getActivity(),
				"com.sydarel.heypal.ACTION_CHAT_INFO", args, BackTopActivity.class);
	}

	private void toggleFavorite() {
		if (task == null) {
			return;
		}
		// A selected icon sends deleteTaskFav with userId and favId; an unselected one sends
		// addTaskFav with favType 1 and the encoded title and intro.
		boolean isSelected = pushIconView.isSelected();
		String url = null;
		if (isSelected) {
			url = "http://api.lessonhub.example/"
					+ "taskFav/deleteTaskFav?userId="
					+ TeachPal.currentUser.getId() + "&favId="
					+ task.getId();
		} else {
			url = "http://api.lessonhub.example/"
					+ "taskFav/addTaskFav?userId="
					+ TeachPal.currentUser.getId()
					+ "&favType=1"
					+ "&favId="
					+ task.getId()
					+ "&title="
					+ URLEncoder.encode(task.getTitle())
					+ "&description="
					+ URLEncoder.encode(task.getIntro());
		}
		StringRequest request = new StringRequest(url, new DemandSaveListener(this),
				new DemandErrorToastListener(this));
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
				.add(request);
	}

	private void loadTask() {
		// The progress dialog is shown while the request is queued.
		String url = "http://api.lessonhub.example/tasks/getTaskById?taskId=" + infoServiceId + "&userId=" + TeachPal.currentUser.getId();
		StringRequest request = new StringRequest(url, new DemandInfoListener(this), new DemandInfoErrorListener(this));
		ProgressDialog.showProgress(getActivity(), -1);
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue().add(request);
	}

	/**
	 * Package-visible and final; returns when there is no task yet or the fragment is detached.
	 */
	final void bindTaskDetail() {
		if (task == null || getActivity() == null) {
			return;
		}
		String nickname = task.getNickname();
		String country = task.getCountry();
		String title = task.getTitle();
		double price = task.getPrice();
		int finishTime = task.getFinishTime();
		int sex = task.getSex();
		String intro = task.getIntro();
		String descImg = task.getDescImg();
		String userImg = task.getUserImg();
		int userId = task.getUserId();
		String birthday = task.getBirthday();
		// the publisher sees edit and delete instead of tender and chat
		boolean isPublisher = userId == TeachPal.currentUser.getId();
		// Submit's tag is true for the publisher (edit), and call's tag is true for everyone else
		// (chat); onClick unboxes these.
		submitButton.setTag(isPublisher);
		callButton.setTag(!isPublisher);
		if (isPublisher) {
			submitButton.setText(R.string.edit_revise);
			callButton.setText(R.string.delete_demend);
		}
		bindPublisher(nickname, country, sex, birthday, userImg);
		// The double price becomes text by concatenation, so 12.0 shows as "12.0" and 12.5 as
		// "12.5".
		bindDemand(title, price + "", finishTime, intro, descImg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			if (fromAction == null) {
				finishWithTransition();
				return;
			}
			// Added as a fragment inside a host that was itself started for ACTION_INFO_DEMAND, so
			// closing the whole screen is the way back.
			if (fromAction.equals("com.sydarel.heypal.ACTION_ADD_FRAGMENT")
					&& "com.sydarel.heypal.ACTION_INFO_DEMAND".equals(hostActivity.getIntent().getAction())) {
				finishWithTransition();// 独立打开的页面，关闭
			} else if (fromAction.equals("com.sydarel.heypal.ACTION_ADD_FRAGMENT")) {
				// Added on top of another fragment in the same host, so only this fragment is
				// removed.
				hostActivity.removeFragment(this);
			} else {
				// Any other origin is an action name the host shows again.
				hostActivity.showFragment(fromAction, false);
			}
			break;
		case R.id.view_topbar_iv_push:
			toggleFavorite();
			break;
		case R.id.frag_info_demand_btn_call:
			// The tag must already be set by bindTaskDetail; true starts a chat, false takes the
			// publisher's delete branch.
			boolean isCall = (Boolean) callButton.getTag();
			TeachPal.log("isCall:" + isCall);
			if (isCall) {
				startChat();
			} else {
				deleteDemand();
			}
			break;
		case R.id.frag_info_demand_btn_submit:
			// True means the publisher, who edits; otherwise the tender choice dialog opens.
			boolean isSubmit = (Boolean) submitButton.getTag();
			if (isSubmit) {
				editDemand();
			} else {
				showTenderDialog();
			}
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.demand_detail);
		setPushVisible(false);
		setPushIconVisible(true);
		fromAction = getArguments().getString("argsFromDemandServer");
		infoServiceId = getArguments().getInt("argsInfoServiceId");
		nameView = (TextView) view.findViewById(R.id.frag_info_demand_tv_name1);
		ageView = (TextView) view.findViewById(R.id.frag_info_demand_tv_age);
		countryView = (TextView) view.findViewById(R.id.frag_info_demand_tv_country);
		collectionView = (TextView) view.findViewById(R.id.frag_info_demand_tv_collection);
		demandTitleView = (TextView) view.findViewById(R.id.frag_info_demand_tv_title);
		priceView = (TextView) view.findViewById(R.id.frag_info_demand_tv_price);
		finishView = (TextView) view.findViewById(R.id.frag_info_demand_tv_finish);
		typeView = (TextView) view.findViewById(R.id.frag_info_demand_tv_type);
		langView = (TextView) view.findViewById(R.id.frag_info_demand_tv_lang);
		descView = (TextView) view.findViewById(R.id.frag_info_demand_tv_desc);
		iconView = (ImageView) view.findViewById(R.id.frag_info_demand_iv_icon);
		callButton = (TextView) view.findViewById(R.id.frag_info_demand_btn_call);
		submitButton = (TextView) view.findViewById(R.id.frag_info_demand_btn_submit);
		descContainer = (LinearLayout) view.findViewById(R.id.frag_info_demand_ll_desc_container);
		callButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Volley delivers responses later on the main thread, so the bindTaskDetail call below
		// always runs before this request's response.
		loadTask();
		bindTaskDetail();
	}

}
