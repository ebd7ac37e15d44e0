/*
 * Drives a mixed home feed in which each item's type string picks a service row or a demand row.
 * The constructor works out one background height from the screen width, so every service image
 * keeps the same shape. getView reuses row holders through the view tag and fills in the text. It
 * looks up demand categories in the global category map and requests avatar and background images
 * from the shared Volley loader. addContents does not notify the list, so the caller must do that
 * before new rows appear.
 */
package com.sydarel.teachpal.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.sydarel.teachpal.DensityUtil;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.HomeContent;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.MRatingbar;

import java.util.List;

public class HomeContentAdapter extends BaseAdapter {

	/**
	 * Service is 1 and demand 0 here; any two distinct values below getViewTypeCount would work.
	 */
	private final int TYPE_SERVICE = 1;//服务
	private final int TYPE_DEMAND = 0;//需求
	
	private List<HomeContent> contents;
	Activity activity;
	/**
	 * Screen width in pixels minus a 20dp margin.
	 */
	private int screenWidth;
	/**
	 * Background height that keeps a 238:132 width-to-height ratio for the service image.
	 */
	private int imageHeight;
	
	public HomeContentAdapter(List<HomeContent> contents, Activity activity){
		this.contents = contents;
		this.activity = activity;
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenWidth -= DensityUtil.dip2px(activity, 20.0F);
		// The multiplication comes before the division to keep integer precision; e.g. a 1080 px
		// screen with a 60 px margin gives 1020, and 1020*132/238 = 134640/238, which truncates to
		// 565.
		imageHeight = (screenWidth*132)/238;
	}
	
	public void addContents(List<HomeContent> newContents){
		contents.addAll(newContents);
	}
	
	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Any type other than exactly "service", including null, counts as demand; calling equals
		// on the literal avoids a null dereference.
		return "service".equals(contents.get(position).getType())?TYPE_SERVICE:TYPE_DEMAND;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeContent content = contents.get(position);
		int type = getItemViewType(position);
		
		HomeServiceHolder serviceHolder = null;
		HomeDemandHolder demandHolder = null;
		if(convertView==null){
			switch (type) {
			case TYPE_DEMAND:
				convertView=View.inflate(activity, R.layout.list_item_home_demand, null);
				demandHolder = new HomeDemandHolder(this);
				demandHolder.titleView = (TextView) convertView.findViewById(R.id.list_tv_title);
				demandHolder.contentView = (TextView) convertView.findViewById(R.id.list_tv_content);
				demandHolder.nameView = (TextView) convertView.findViewById(R.id.list_tv_name);
				demandHolder.typeView = (TextView) convertView.findViewById(R.id.list_tv_type);
				demandHolder.priceView = (TextView) convertView.findViewById(R.id.list_tv_price);
				demandHolder.iconView = (ImageView) convertView.findViewById(R.id.list_iv_icon);
				convertView.setTag(demandHolder);
				
				break;
			case TYPE_SERVICE:
				convertView=View.inflate(activity, R.layout.list_item_home_server, null);
				serviceHolder = new HomeServiceHolder(this);
				serviceHolder.titleView = (TextView) convertView.findViewById(R.id.list_tv_title);
				serviceHolder.contentView = (TextView) convertView.findViewById(R.id.list_tv_content);
				serviceHolder.nameView = (TextView) convertView.findViewById(R.id.list_tv_name);
				serviceHolder.priceView = (TextView) convertView.findViewById(R.id.list_tv_price);
				serviceHolder.backgroundView = (ImageView) convertView.findViewById(R.id.list_iv_bg);
				serviceHolder.iconView = (ImageView) convertView.findViewById(R.id.list_iv_icon);
				serviceHolder.typeView = (TextView) convertView.findViewById(R.id.list_tv_type);
				serviceHolder.ratingBar = (MRatingbar) convertView.findViewById(R.id.list_ratingbar);
				convertView.setTag(serviceHolder);
				
				break;
			}
		}else{
			switch (type) {
			case TYPE_DEMAND:
				demandHolder = (HomeDemandHolder) convertView.getTag();
				break;
			case TYPE_SERVICE:
				serviceHolder = (HomeServiceHolder) convertView.getTag();
				break;
			}
		}
		
		ImageLoader imageLoader = VolleyRequestManager.getInstance(activity).getImageLoader();
		switch (type) {
		case TYPE_DEMAND:
			demandHolder.titleView.setText(content.getTitle());
			demandHolder.contentView.setText(content.getIntro());
			demandHolder.nameView.setText(content.getNickname());
			String strPrice = activity.getString(R.string.demand_price);
			// The price appears after the localized label, as in label + "($12)".
			demandHolder.priceView.setText(strPrice + "($" + content.getPrice() + ")");
			
			String imageUrl = content.getUserImgUrl();
			int catId = content.getCategoriesId();
			// Only ids from 1 up are looked up. Other ids, or an id not in the map, leave the type
			// label untouched.
			if(catId >= 1){
				Category category = TeachPal.categoryMap.get(catId);
				if(category != null){
					demandHolder.typeView.setText(category.getCategoryName());
				}
			}
			if(!TextUtils.isEmpty(imageUrl)){
				// The same default head image serves as both the placeholder and the error image.
				imageLoader.get("http://api.lessons.example/"+imageUrl,
						ImageLoader.getImageListener(demandHolder.iconView, R.drawable.default_headimg, 
								R.drawable.default_headimg));
			}else{// a reused row must not keep another user's avatar
				demandHolder.iconView.setImageResource(R.drawable.default_headimg);
			}
			
			break;
		case TYPE_SERVICE:
			// On service rows the title goes into the content view, and the title view keeps its
			// inflated text.
			serviceHolder.contentView.setText(content.getTitle());
			serviceHolder.nameView.setText(content.getNickname());
			serviceHolder.priceView.setText("$" + content.getPrice());
			serviceHolder.ratingBar.setScore(content.getScore());
			
			String language = content.getLanguageName();
			String category = content.getCategoryName();
			String channelName = content.getChannelName();
			StringBuilder sb = null;
			// The type label is built the same way as in CollectAdapter: non-empty parts are
			// joined with dots, and the label is cleared when all three are empty.
			if(language!=null&&!TextUtils.isEmpty(language)){
				sb = new StringBuilder();
				sb.append(language);
			}
			if(category!=null&&!TextUtils.isEmpty(category)){
				if(sb==null){
					sb = new StringBuilder();
				}else {
					sb.append(".");
				}
				sb.append(category);
			}
			if(channelName!=null&&!TextUtils.isEmpty(channelName)){
				if(sb==null){
					sb = new StringBuilder();
				}else {
					sb.append(".");
				}
				sb.append(channelName);
			}
			serviceHolder.typeView.setText(sb == null ? "" : sb.toString());
			
			String avatarUrl = content.getUserImgUrl();
			if(!TextUtils.isEmpty(avatarUrl)){
				imageLoader.get("http://api.lessons.example/"+avatarUrl, 
						new AvatarImageListener("http://api.lessons.example/"+avatarUrl, serviceHolder.iconView));
			}else{
				serviceHolder.iconView.setImageResource(R.drawable.default_headimg_r);
			}
			
			// Full width and the precomputed height are set on every bind, so every service image
			// is laid out at the same ratio whatever size the layout gives it.
			LayoutParams lp = serviceHolder.backgroundView.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = imageHeight;
			serviceHolder.backgroundView.setLayoutParams(lp);
			
			String serviceUrl = "http://api.lessons.example/"+content.getImgUrl();
			if(!TextUtils.isEmpty(serviceUrl)){
				// img_default shows while loading; the error id of 0 leaves the image unchanged on
				// failure. If the bitmap is already cached, the returned container holds it at
				// once and it is set directly, but only when the container's URL is this row's
				// URL.
				ImageContainer imageContainer = imageLoader.get(serviceUrl, 
						ImageLoader.getImageListener(serviceHolder.backgroundView, R.drawable.img_default, 0));
				if(imageContainer.getBitmap()!=null && imageContainer.getRequestUrl().equals(serviceUrl)){
					serviceHolder.backgroundView.setImageBitmap(imageContainer.getBitmap());
				}
			}
			
			break;
		}

		return convertView;
	}
}
