/*
 * Feeds a list view with saved items of two kinds, each drawn with its own row layout.
 * getItemViewType passes the item's fav type through unchanged, so only the values 0 (service) and
 * 1 (demand) match the two layouts that getViewTypeCount declares. On first use getView inflates a
 * row and stores a holder in its tag; a recycled row of the same type gives its holder back
 * instead. Text is then filled and images are requested through the shared Volley image loader.
 * addCollects does not notify the list, so the caller must call notifyDataSetChanged before new
 * rows appear.
 */
package com.sydarel.teachpal.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.domain.Collect;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.MRatingbar;

import java.util.List;

public class CollectAdapter extends BaseAdapter {

	/**
	 * These values must match the fav type values carried by Collect, since getItemViewType
	 * returns that field as it is; an item with any other fav type matches no case in getView.
	 */
	private final int TYPE_SERVER = 0;//服务
	private final int TYPE_DEMAND = 1;//需求
	
	private Activity activity;
	/**
	 * Held by reference, not copied, so addCollects also grows the list the caller passed in.
	 */
	private List<Collect> collects;
	
	public CollectAdapter(List<Collect> collects, Activity activity){
		this.collects = collects;
		this.activity = activity;
	}
	
	public void addCollects(List<Collect> newCollects){
		collects.addAll(newCollects);
	}
	
	@Override
	public int getCount() {
		return collects.size();
	}

	@Override
	public Object getItem(int position) {
		return collects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items are inserted
		// before it.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The list uses this value to choose which recycled row to hand back, so a demand item
		// only ever receives a row inflated as a demand row, and the tag casts below match.
		return collects.get(position).getFavType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Collect content = collects.get(position);
		int type = getItemViewType(position);
		
		CollectServiceHolder serviceHolder = null;
		CollectDemandHolder demandHolder = null;
		if(convertView==null){
			switch (type) {
			case TYPE_DEMAND:
				convertView=View.inflate(activity, R.layout.list_item_home_demand, null);
				demandHolder = new CollectDemandHolder(this);
				demandHolder.titleView = (TextView) convertView.findViewById(R.id.list_tv_title);
				demandHolder.contentView = (TextView) convertView.findViewById(R.id.list_tv_content);
				demandHolder.nameView = (TextView) convertView.findViewById(R.id.list_tv_name);
				demandHolder.priceView = (TextView) convertView.findViewById(R.id.list_tv_price);
				demandHolder.iconView = (ImageView) convertView.findViewById(R.id.list_iv_icon);
				convertView.setTag(demandHolder);
				
				break;
			case TYPE_SERVER:
				convertView=View.inflate(activity, R.layout.list_item_home_server, null);
				serviceHolder = new CollectServiceHolder(this);
				serviceHolder.titleView = (TextView) convertView.findViewById(R.id.list_tv_title);
				serviceHolder.contentView = (TextView) convertView.findViewById(R.id.list_tv_content);
				serviceHolder.nameView = (TextView) convertView.findViewById(R.id.list_tv_name);
				serviceHolder.priceView = (TextView) convertView.findViewById(R.id.list_tv_price);
				serviceHolder.backgroundView = (NetworkImageView) convertView.findViewById(R.id.list_iv_bg);
				serviceHolder.iconView = (ImageView) convertView.findViewById(R.id.list_iv_icon);
				serviceHolder.typeView = (TextView) convertView.findViewById(R.id.list_tv_type);
				serviceHolder.ratingBar = (MRatingbar) convertView.findViewById(R.id.list_ratingbar);
				convertView.setTag(serviceHolder);
				
				break;
			}
		}else{
			switch (type) {
			case TYPE_DEMAND:
				demandHolder = (CollectDemandHolder) convertView.getTag();
				break;
			case TYPE_SERVER:
				serviceHolder = (CollectServiceHolder) convertView.getTag();
				break;
			}
		}
		
		// Fetched on every bind from the shared manager rather than cached in a field.
		ImageLoader imageLoader = VolleyRequestManager.getInstance(activity).getImageLoader();
		switch (type) {
		case TYPE_DEMAND:
			demandHolder.titleView.setText(content.getTitle());
			demandHolder.contentView.setText(content.getIntro());
			demandHolder.nameView.setText(content.getNickname());
			// Concatenating an empty string turns the price into text before it reaches setText.
			demandHolder.priceView.setText(content.getPrice()+"");
			
			//加载用户头像
			String userImg = content.getUserImg();
			if(!TextUtils.isEmpty(userImg)){//说明为true，加载用户头像
				// The stored avatar path is relative and gets the fixed server prefix; the ids of
				// 0 tell Volley to leave the view's current image unchanged while loading and on
				// error.
				imageLoader.get("http://api.lessons.example/"+userImg, 
						ImageLoader.getImageListener(demandHolder.iconView, 0, 0));
			}else{// none: a reused row keeps no other user's avatar
				demandHolder.iconView.setImageDrawable(null);
			}
			break;
		case TYPE_SERVER:
			serviceHolder.titleView.setText(content.getTitle());
			serviceHolder.contentView.setText(content.getIntro());
			serviceHolder.nameView.setText(content.getNickname());
			serviceHolder.priceView.setText(content.getPrice()+"");
			serviceHolder.ratingBar.setScore(content.getScore());
			
			String language = content.getLanguageName();
			String category = content.getCategoryName();
			String channelName = content.getChannelName();
			StringBuilder sb = null;
			// The type label joins the non-empty language, category and channel names with dots
			// and puts no separator before the first part present; e.g. language "English", empty
			// category and channel "Kids" give "English.Kids", and if all three are empty sb stays
			// null and the label is cleared.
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
			//加载用户头像
			String userIcon = content.getUserImg();
			if(!TextUtils.isEmpty(userIcon)){
				imageLoader.get("http://api.lessons.example/"+userIcon, 
						new AvatarImageListener("http://api.lessons.example/"+userIcon, serviceHolder.iconView));
			}else{// none: a reused row keeps no other user's avatar
				serviceHolder.iconView.setImageResource(R.drawable.default_headimg_r);
			}
			//加载背景图
			String bgImage = content.getImgUrl();
			if(!TextUtils.isEmpty(bgImage)){
				// The default and error images are set before the URL, so they are in place when
				// the load starts.
				serviceHolder.backgroundView.setDefaultImageResId(R.drawable.img_default);
				serviceHolder.backgroundView.setErrorImageResId(R.drawable.img_default);
				serviceHolder.backgroundView.setImageUrl("http://api.lessons.example/"+bgImage, imageLoader);
			}else{// none: a reused row keeps no other service's image
				// An empty URL makes NetworkImageView cancel the row's pending request and fall
				// back to its default image, or to none if no default was ever set on this row.
				serviceHolder.backgroundView.setImageUrl(null, imageLoader);
			}
			break;
		}

		return convertView;
	}

}
