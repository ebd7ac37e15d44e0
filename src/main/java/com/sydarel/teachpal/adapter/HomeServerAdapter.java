/*
 * Lists service items on a single row layout, each with a status banner, price, rating, dot-joined
 * type label, avatar and network background image. getView takes the holder from the row's tag, or
 * builds one when the tag is empty, then rebinds every field. One image loader is taken from the
 * shared manager in the constructor and used for all rows.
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
import com.sydarel.teachpal.JsonUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.domain.HomeContent;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.MRatingbar;

import java.util.List;

public class HomeServerAdapter extends BaseAdapter {

	private List<HomeContent> contents;
	Activity activity;
	private ImageLoader imageLoader;
	
	public HomeServerAdapter(List<HomeContent> contents, Activity activity){
		this.contents = contents;
		this.activity = activity;
		imageLoader = VolleyRequestManager.getInstance(activity).getImageLoader();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeContent content = contents.get(position);
		
		HomeServerHolder holder = null;
		if(convertView==null){
			convertView=View.inflate(activity, R.layout.list_item_home_server, null);
		}
		// The tag is read even for a freshly inflated row; a null tag means the view lookups still
		// have to be done.
		holder = (HomeServerHolder) convertView.getTag();
		if(holder==null){
			holder = new HomeServerHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.list_tv_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.list_tv_content);
			holder.nameView = (TextView) convertView.findViewById(R.id.list_tv_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.list_tv_price);
			holder.backgroundView = (NetworkImageView) convertView.findViewById(R.id.list_iv_bg);
			holder.iconView = (ImageView) convertView.findViewById(R.id.list_iv_icon);
			holder.typeView = (TextView) convertView.findViewById(R.id.list_tv_type);
			holder.statusView = (TextView) convertView.findViewById(R.id.list_tv_bg_bak);
			holder.ratingBar = (MRatingbar) convertView.findViewById(R.id.list_ratingbar);
			convertView.setTag(holder);
		}
		
		//判断是否显示状态
		int status = content.getStatus();
		// Status 1 hides the banner; 0, 2 and any other value each show it with their own string.
		// Because rows are reused, every branch sets the visibility explicitly.
		if(status==1){
			holder.statusView.setVisibility(View.GONE);
		}else if(status==0){
			holder.statusView.setText(R.string.server_type_shenhe);
			holder.statusView.setVisibility(View.VISIBLE);
		}else if(status==2){
			holder.statusView.setText(R.string.server_type_close);
			holder.statusView.setVisibility(View.VISIBLE);
		}else{
			holder.statusView.setText(R.string.server_type_lock);
			holder.statusView.setVisibility(View.VISIBLE);
		}
		
		holder.titleView.setText(content.getTitle());
		holder.nameView.setText(content.getNickname());
		holder.priceView.setText("$" + JsonUtils.formatDecimal(content.getPrice()));
		holder.ratingBar.setScore(content.getScore());

		String language = content.getLanguageName();
		String category = content.getCategoryName();
		String channelName = content.getChannelName();
		StringBuilder sb = null;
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
		// The builder itself is passed in; when it is null, TextView shows empty text, so a reused
		// row loses its old label.
		holder.typeView.setText(sb);
		//加载用户头像
		String userImg = content.getUserImgUrl();
		if(!TextUtils.isEmpty(userImg)){//说明为true，加载用户头像
			imageLoader.get("http://api.lessons.example/"+userImg, 
					new AvatarImageListener("http://api.lessons.example/"+userImg, holder.iconView));
		}else{// a reused row must not keep another user's avatar
			holder.iconView.setImageResource(R.drawable.default_headimg_r);
		}
		//加载背景图
		String bgImage = "http://api.lessons.example/"+content.getImgUrl();
		if(!TextUtils.isEmpty(bgImage)){
			// The default and error images are set before the URL, so the placeholder shows during
			// the load and after a failure.
			holder.backgroundView.setDefaultImageResId(R.drawable.img_default);
			holder.backgroundView.setErrorImageResId(R.drawable.img_default);
			holder.backgroundView.setImageUrl(bgImage, imageLoader);
		}
		
		return convertView;
	}
}
