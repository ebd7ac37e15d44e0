/*
 * Runs a one-to-one chat screen. It reads the peer and an action string from the arguments,
 * fetches the peer's profile over HTTP, loads stored history through a background task, and sends
 * text or uploaded images over XMPP via SmackManager. Every outgoing message is written to
 * ChatMessageDao, flagged as an error when the XMPP send fails, and the list reloads after each
 * successful insert. Incoming chat broadcasts reach a receiver registered in onViewCreated and
 * unregistered in onDestroy. An emoji panel built from two parallel resource arrays alternates
 * with the keyboard, and the face button's Boolean tag records which one is showing.
 */
package com.sydarel.teachpal.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.JsonUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.Utils.BitmapType;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.activity.SplashActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.adapter.ChatMessageAdapter;
import com.sydarel.teachpal.db.ChatMessageDao;
import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.FileUploadThread;
import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.smack.SmackManager;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.Chat;

/**
 * 聊天界面，传入参数：聊天用户, 动作。
 */
public class BackChatFragment extends BaseBackFragment implements TextWatcher {

	/**
	 * Passed to SmackManager.sendMessage with each outgoing message.
	 */
	private Chat xmppChat;
	ChatMessageAdapter chatAdapter;
	private ViewPager emotionPager;
	ImageView[] pageIndicators;
	/**
	 * Number of emoji pages, set in initEmotionPanel; it is also the length of pageIndicators and
	 * of emotionGrids.
	 */
	int pageCount;
	private ViewGroup indicatorGroup;
	private ImageView voiceButton, addButton;
	ImageView faceButton;
	private TextView sendButton;
	EditText inputEditText;
	LinearLayout emotionPanel;
	ListView chatList;
	ChatUser chatUser;
	private BackChatMessageReceiver chatReceiver;
	/**
	 * emotionNames and emotionIcons are parallel lists, so index i of one must match index i of
	 * the other when sendTextMessage turns emoji images back into names.
	 */
	private List<String> emotionNames;
	ArrayList<GridView> emotionGrids;
	private ArrayList<Integer> emotionIcons;
	private String action = null;

	private final int columnCount = 7;
	private final int rowCount = 3;

	/**
	 * Public and static: true from onStart until onDestroy, so it can be read outside this class
	 * to tell whether a chat screen is alive.
	 */
	public static boolean isChatActive = false;

	/**
	 * 初始化表情面板.
	 */
	private void initEmotionPanel() {
		// 初始化表情图标
		emotionNames = Arrays.asList(getActivity().getResources().getStringArray(R.array.emotion_name));
		// The TypedArray must be recycled after use, so each resource id is copied into
		// emotionIcons first; an entry with no resource gives -1.
		TypedArray emotionIconsTypedArray = getActivity().getResources().obtainTypedArray(R.array.emotion_icon);
		emotionIcons = new ArrayList<Integer>(emotionIconsTypedArray.length());
		for (int i = 0; i < emotionIconsTypedArray.length(); i++) {
			int id = emotionIconsTypedArray.getResourceId(i, -1);
			emotionIcons.add(i, id);
		}
		emotionIconsTypedArray.recycle();

		// 全部表情图片可以铺满多少页,每页20个表情
		pageCount = emotionIcons.size() / 20;
		// Rounds up so a partial last page still gets its own grid: 45 icons give 45 / 20 = 2 with
		// remainder 5, so 3 pages.
		if (emotionIcons.size() % 20 != 0) {
			pageCount += 1;
		}
		pageIndicators = new ImageView[pageCount];
		emotionGrids = new ArrayList<GridView>();

		for (int i = 0; i < pageCount; i++) {
			// 每页添加一个指示点和一个gridView
			LinearLayout.LayoutParams indicatorParam = new LinearLayout.LayoutParams(30, 30);
			indicatorParam.setMargins(25, 0, 25, 0);

			// Each page gets one dot in indicatorGroup, and the first dot starts dark because the
			// pager opens on page 0.
			pageIndicators[i] = new ImageView(getActivity());
			pageIndicators[i].setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			// 第一页的指示点为深色,其余为浅色
			if (i == 0) {
				pageIndicators[i].setImageResource(R.drawable.shape_circular_gray_dark);
			} else {
				pageIndicators[i].setImageResource(R.drawable.shape_circular_gray_light);
			}
			indicatorGroup.addView(pageIndicators[i], indicatorParam);

			GridView gridView = new GridView(getActivity());
			emotionGrids.add(gridView);
			gridView.setNumColumns(columnCount);
			// The page number given to the adapter is 1-based (i + 1).
			gridView.setAdapter(new EmoticonGridAdapter(this, emotionIcons, i + 1, 21));
		}
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The height is 0.8 of three square cells: a 1080-pixel width gives 1080 / 7 = 154 in
		// integer math, then 154 * 3 = 462, then 462 * 0.8 = 369.6, which is cast down to 369.
		emotionPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (width / columnCount * rowCount * 0.8)));
		emotionPager.setAdapter(new ChatPagerAdapter(this));
		emotionPager.setOnPageChangeListener(new ChatPageChangeListener(this));
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo(ChatUser chatUser) {
		// A null user sends no request; the response and any error go to listeners that receive
		// this fragment.
		if (chatUser != null) {
			String url = "http://api.example/user/getUserById?userId=" + chatUser.getUsername();
			TeachPal.log("url:" + url);
			// 实例化
			StringRequest getRequest = new StringRequest(url, new ChatUserResponseListener(this, chatUser), new ChatErrorListener(this));
			VolleyRequestManager.getInstance(getActivity()).getRequestQueue().add(getRequest);
		}
	}

	/**
	 * 选择图片
	 */
	private void pickImageFromGallery() {
		// Closes the emoji panel and resets the face tag to true, so the next face tap opens the
		// panel again.
		faceButton.setImageResource(R.drawable.smile_icon_03);
		emotionPanel.setVisibility(View.GONE);
		// 重置标志位
		faceButton.setTag(true);
		// 收起键盘
		Utils.hideKeyboard(getActivity(), emotionPanel);
		setBitmapType(BitmapType.None);
		showSelectPopup();
	}

	/**
	 * 发送消息并保存到数据库
	 */
	void sendMessage(String content) {
		// Chat
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The sender id is the logged-in user's numeric id, so TeachPal.currentUser must be set
		// before sending; the send time is formatted to the second.
		String userId = String.valueOf(TeachPal.currentUser.getId());
		String sendTo = chatUser.getUsername();
		ChatMessage message = new ChatMessage(-1, userId, sendTo, null, content, dateFormat.format(new Date()), true, sendTo);
		TeachPal.log("user jid:" + chatUser.getJid());
		// 发送失败时消息标记为错误后保存
		if (SmackManager.getInstance().sendMessage(chatUser.getJid(), content, null, xmppChat)) {
			if (ChatMessageDao.insert(getActivity(), message)) {
				loadChatHistory();
			}
		} else {
			message.setError(true);
			if (ChatMessageDao.insert(getActivity(), message)) {
				loadChatHistory();
			}
		}
	}

	/**
	 * 切换表情面板
	 */
	private void toggleEmotionPanel() {
		// The tag is true while the panel is closed. True hides the keyboard and shows the panel,
		// false hides the panel, and the tag is flipped either way. The tag must be set before the
		// first call, which onViewCreated does.
		boolean tag = (Boolean) faceButton.getTag();
		if (tag == true) {
			faceButton.setImageResource(R.drawable.icon_keyboard);
			Utils.hideKeyboard(getActivity(), emotionPanel);
			emotionPanel.setVisibility(View.VISIBLE);
		} else {
			faceButton.setImageResource(R.drawable.smile_icon_03);
			emotionPanel.setVisibility(View.GONE);
		}
		faceButton.setTag(!tag);
	}

	/**
	 * 发送消息
	 */
	private void sendTextMessage() {
		// Emoji images in the input are first turned back into their names using the two parallel
		// lists, and Html.fromHtml then reduces the markup to plain text.
		String markupText = Utils.replaceImageTagsWithText(inputEditText.getText(), emotionIcons, emotionNames);
		TeachPal.log("chatStr1:" + markupText);
		String plainText = Html.fromHtml(markupText).toString();
		TeachPal.log("chatStr2:" + plainText);
		// 清空内容
		inputEditText.setText("");
		// 收起键盘
		Utils.hideKeyboard(getActivity(), inputEditText);
		// The input is cleared and the keyboard hidden even when the text is empty; only non-empty
		// text is wrapped by JsonUtils as a text-type message and sent.
		if (!TextUtils.isEmpty(plainText)) {
			String content = JsonUtils.createMessage("text", plainText);
			sendMessage(content);
		}
	}

	/**
	 * 加载聊天历史
	 */
	final void loadChatHistory() {
		new LoadChatTask(this).execute();
	}

	// 图片显示处理
	Html.ImageGetter imageGetter = new ChatImageGetter(this);

	/**
	 * 上传选中的聊天图片
	 */
	@Override
	protected void onImageSelected(String imgFilePath) {
		// The upload runs on its own thread, and the Handler is bound to the thread that calls
		// this method, so work posted to it runs there.
		FileUploadThread thread = new FileUploadThread("http://api.example/updateChatImg", imgFilePath, "chatImage", new Handler(), uploadListener);
		thread.start();
	}

	/**
	 * 图片上传监听
	 */
	private UploadCallback uploadListener = new BackChatUploadCallback(this);

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	// 按钮点击
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			// 从通知进入时返回主页
			if (TeachPal.openedFromNotification && !Utils.isAppInForeground(getActivity()) && "com.sydarel.heypal.ACTION_CHAT_INFO_NOTI".equals(action)) {
				BaseActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_HOME_CHAT", HomeActivity.class);
			}
			finishWithTransition();
			break;
		// 表情
		case R.id.frag_back_chat_bt_face:
			toggleEmotionPanel();
			break;
		// 选择图片
		case R.id.frag_back_chat_bt_add:
			pickImageFromGallery();
			break;
		// 发送
		case R.id.frag_back_chat_bt_send:
			// The tag is forced to false so that toggleEmotionPanel takes its closing branch. After a
			// send the panel is always hidden and the tag is back to true.
			sendTextMessage();
			// 重置标志位
			faceButton.setTag(false);
			// 收起表情面板
			toggleEmotionPanel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		isChatActive = false;
		if (chatReceiver != null) {
			// Balances the registration in onViewCreated; nulling the field means a later call
			// cannot unregister the same receiver twice.
			getActivity().unregisterReceiver(chatReceiver);
			chatReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChatScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 聊天
		if ("com.sydarel.heypal.ACTION_CHAT_INFO_NOTI".equals(action) && SplashActivity.isReadyToNavigate) {
			SplashActivity.isReadyToNavigate = false;
			// 加载用户信息
			loadUserInfo(chatUser);
			// 收取离线消息
			if (TeachPal.currentUser != null || TeachPal.loggedIn) {
				loadChatHistory();
			}
		}
		MobclickAgent.onPageStart("ChatScreen");
	}

	@Override
	public void onStart() {
		isChatActive = true;
		super.onStart();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty input shows the add-image button; any text swaps it for the send button.
		if (s.length() > 0) {
			sendButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		} else {
			sendButton.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments must hold a serializable ChatUser under argsChatUser, and its name becomes the
		// title.
		chatUser = (ChatUser) bundle.getSerializable("argsChatUser");
		action = bundle.getString("argsChatAction");
		setTitleText(chatUser.getName());
		setPushVisible(false);

		chatList = (ListView) view.findViewById(R.id.frag_back_chat_list);
		emotionPager = (ViewPager) view.findViewById(R.id.chat_viewpager);
		indicatorGroup = (ViewGroup) view.findViewById(R.id.chat_group);
		emotionPanel = (LinearLayout) view.findViewById(R.id.chat_viewpager_local);

		voiceButton = (ImageView) view.findViewById(R.id.frag_back_chat_iv_voice);
		faceButton = (ImageView) view.findViewById(R.id.frag_back_chat_bt_face);
		addButton = (ImageView) view.findViewById(R.id.frag_back_chat_bt_add);
		sendButton = (TextView) view.findViewById(R.id.frag_back_chat_bt_send);
		inputEditText = (EditText) view.findViewById(R.id.frag_back_chat_et_content);

		chatList.addHeaderView(View.inflate(getActivity(), R.layout.view_topbar_none, null));
		chatList.addFooterView(View.inflate(getActivity(), R.layout.view_chat_buttom, null));

		// 表情
		faceButton.setTag(true);
		// 列表不可点击
		chatList.setClickable(false);
		// 事件Listener
		voiceButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		inputEditText.addTextChangedListener(this);
		inputEditText.setOnTouchListener(new ChatTouchListener(this));
		// Chat
		chatReceiver = new BackChatMessageReceiver(this);
		IntentFilter dynamic_filter = new IntentFilter("com.sydarel.heypal.ACTION_RECEIVE_CHAT");
		getActivity().registerReceiver(chatReceiver, dynamic_filter);
		// 初始化表情面板
		initEmotionPanel();
		// When the chat is opened from a notification while the app is in the background, the
		// splash screen starts with that action and loading waits for onResume. Otherwise the
		// profile loads at once, and so does the history if a user is known or logged in.
		if (!Utils.isAppInForeground(getActivity()) && "com.sydarel.heypal.ACTION_CHAT_INFO_NOTI".equals(action)) {
			// 立即跳转
			TeachPal.openedFromNotification = true;
			// Notification直接进入聊天详情页
			Intent intent = new Intent(getActivity(), SplashActivity.class);
			intent.putExtra("action", "com.sydarel.heypal.ACTION_CHAT_INFO_NOTI");
			startActivity(intent);
		} else {
			// 加载用户信息
			loadUserInfo(chatUser);
			// 收取离线消息
			if (TeachPal.currentUser != null || TeachPal.loggedIn) {
				loadChatHistory();
			}
		}
	}
}
