/*
 * Shows the signed-in user's personal page: a header built from TeachPal.currentUser and
 * TeachPal.userExtraInfo, above a paged list of community articles. onViewCreated inflates the
 * header, fills it in fillHeader, attaches it with a placeholder adapter, and then calls
 * loadArticles. showArticles installs or extends the real adapter with each page of articles.
 * Scrolling to the bottom while idle increments pageNumber and requests the next page.
 */
package com.sydarel.teachpal.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.adapter.ArticleCommunityAdapter;
import com.sydarel.teachpal.domain.ArticleCommunity;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：个人家园
 * 
 */
public class BackUserHomeFragment extends BaseBackFragment implements
		AbsListView.OnScrollListener {

	private ListView listView;
	private View headerView;
	private ArticleCommunityAdapter adapter;

	private int pageSize = 20;
	int pageNumber = 1;

	/**
	 * Requires currentUser and userExtraInfo to be set, because their fields are read without null
	 * checks.
	 */
	private void fillHeader() {
		// 更新信息 从TeachPal.currentUser中获取数据
		String nickname = TeachPal.currentUser.getNickname();
		String birthday = TeachPal.currentUser.getBirthday();
		int sex = TeachPal.currentUser.getSex();
		String country = TeachPal.currentUser.getCountry();
		String language = TeachPal.currentUser.getLanguage();
		String imageUrl = TeachPal.currentUser.getImageUrl();
		String bgImageUrl = TeachPal.userExtraInfo.getBackgroundImage();
		// 个人家园顶部控件
		TextView nameView = (TextView) headerView
				.findViewById(R.id.space_head_name);
		TextView sexView = (TextView) headerView
				.findViewById(R.id.space_head_age);
		TextView addressView = (TextView) headerView
				.findViewById(R.id.space_head_country);
		ImageView bgImageView = (ImageView) headerView
				.findViewById(R.id.space_head_bg);
		ImageView iconView = (ImageView) headerView
				.findViewById(R.id.space_head_icon);

		// 设置家园页布局参数
		int displayWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		int width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// Keeps the background banner at a 64:25 ratio to the screen width. With integer division,
		// a display 1080 pixels wide gives 1080 * 25 / 64 = 421 pixels of height.
		int height = displayWidth * 25 / 64;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		bgImageView.setLayoutParams(params);

		// 设置个人家园页控件内容
		if (!TextUtils.isEmpty(nickname))
			nameView.setText(nickname);
		// 需要将国家与语言进行分隔开了
		String spaceLanguage = language;
		// Semicolon-separated languages become bar-separated to match the country separator, so
		// country "A" with languages "x;y" is shown as "A|x|y".
		if (!TextUtils.isEmpty(language))
			spaceLanguage = spaceLanguage.replace(";", "|");
		addressView.setText(country + "|" + spaceLanguage);
		// Only the value 2 selects the female style; every other value, including 0, falls through
		// to the male style.
		if (sex == 2) {// female
			sexView.setBackgroundResource(R.drawable.female_bg);// 设置背景为：@drawable/female_bg
			Drawable drawable = getResources().getDrawable(
					R.drawable.female_icon_07);// 从资源文件中读取图片
			// setCompoundDrawables draws using the drawable's existing bounds, so the bounds are
			// first set to its own minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());// 设置图片以1:1显示
			sexView.setCompoundDrawables(drawable, null, null, null);
		} else {// male
			sexView.setBackgroundResource(R.drawable.male_bg_03);// 设置背景为：@drawable/male_bg_03
			Drawable drawable = getResources().getDrawable(
					R.drawable.male_icon_03);// 从资源文件中读取图片
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());// 设置图片以1:1显示
			sexView.setCompoundDrawables(drawable, null, null, null);
		}
		if (!TextUtils.isEmpty(birthday)) {
			// The age replaces the badge text only when a birthday is present; otherwise the badge
			// keeps its layout text.
			int age = Utils.getYearsAgo(birthday);
			sexView.setText(new StringBuilder(String.valueOf(age)).toString());
		}
		// 获取网上的信息
		ImageLoader mImageLoader = VolleyRequestManager.getInstance(
				getActivity()).getImageLoader();
		if (!TextUtils.isEmpty(imageUrl)) {
			// Image paths are relative and are appended to the service host. An empty path skips
			// its request, so that view keeps its layout image.
			mImageLoader.get("http://api.service.example/" + imageUrl,
					new AvatarImageListener(imageUrl, iconView));
		}
		if (!TextUtils.isEmpty(bgImageUrl)) {
			// The same default_space drawable is used both as the placeholder while loading and as
			// the image shown on error.
			mImageLoader.get("http://api.service.example/" + bgImageUrl,
					ImageLoader.getImageListener(bgImageView,
							R.drawable.default_space,
							R.drawable.default_space));
		}
	}

	/**
	 * 获取个人家园文章的相关信息
	 */
	private void loadArticles() {
		// The query carries only the page size and page number; it does not name the user.
		String url = "http://api.service.example/article/getArticleCommunity"
				+ "?pageSize=" + pageSize + "&pageNumber=" +
				pageNumber;
		StringRequest request = new StringRequest(url, new HomeResponseListener(
				this), new HomeErrorListener(this));
		ProgressDialog.showProgress(hostActivity, View.NO_ID);
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(
				request);
	}

	protected void showArticles(List<ArticleCommunity> articles) {
		// On page 1 a fresh adapter replaces the placeholder ArrayAdapter set in onViewCreated.
		if (adapter == null || pageNumber == 1) {// 第一页时设置
			adapter = new ArticleCommunityAdapter(hostActivity, articles);
			listView.setAdapter(adapter);
		} else {// 加载下一页的时候
			adapter.addItems(articles);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	// 滑动到底部时加载下一页
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The header counts toward getCount, so with one page of 20 articles the last position is
		// 20.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// 更新信息
			pageNumber++;
			loadArticles();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_topbar_iv_back:
			finishWithTransition();
			break;

		default:
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.user_home);
		setPushVisible(false);
		// 显示上下拉列表设置
		headerView = View.inflate(getActivity(), R.layout.view_space_head, null);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnScrollListener(this);
		// The reset makes the first showArticles call create the adapter instead of appending to
		// it.
		pageNumber = 1; // a new list starts again at the first page

		fillHeader(); // 进行信息匹配

		// 这一段添加头部后需要
		listView.addHeaderView(headerView);
		// The header is added before any adapter is set, because older ListView versions reject
		// addHeaderView after setAdapter. This empty adapter lets the header show until the
		// articles arrive. The local adapter hides the field, which stays null.
		List<String> strings = new ArrayList<String>();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, strings);
		listView.setAdapter(adapter);

		// 获取个人家园的文章信息
		loadArticles();
	}
}
