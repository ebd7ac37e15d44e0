/*
 * Renders community posts in a list, reusing row views and caching their children in an
 * ArticleViewHolder kept as the row's tag. Each row shows the author's nickname and update time,
 * then a video block or up to three images depending on the post type, then the avatar. Every
 * image loads through the shared Volley ImageLoader from the API host plus a relative path. Click
 * listeners on the video icon and the images carry the post.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.adapter.base.BaseListAdapter;
import com.sydarel.teachpal.domain.ArticleCommunity;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;

import java.util.List;

public class ArticleCommunityAdapter extends BaseListAdapter<ArticleCommunity> {

	public ArticleCommunityAdapter(final Context context,
			final List<ArticleCommunity> articles) {
		super(context, articles);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final ArticleCommunity article = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_list_home_article, null);
		}

		// The tag is null only on a freshly inflated row; a recycled row already carries its
		// holder, so the lookups below run once per view.
		ArticleViewHolder holder = (ArticleViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ArticleViewHolder(this);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.item_home_article_iv_head);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_home_article_iv_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.item_home_article_iv_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.item_home_article_iv_subject);
			holder.videoLayout = (LinearLayout) convertView
					.findViewById(R.id.item_home_article_ll_video);
			holder.videoIcon = (ImageView) convertView
					.findViewById(R.id.item_home_article_iv_video);
			holder.videoText = (TextView) convertView
					.findViewById(R.id.item_home_article_iv_videoname);
			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.item_home_article_ll_image);
			holder.images = new ImageView[3];
			holder.images[0] = (ImageView) convertView
					.findViewById(R.id.item_home_article_iv_share_1);
			holder.images[1] = (ImageView) convertView
					.findViewById(R.id.item_home_article_iv_share_2);
			holder.images[2] = (ImageView) convertView
					.findViewById(R.id.item_home_article_iv_share_3);
			// Makes links inside the content text respond to taps, which the HTML-rendered article
			// body relies on.
			holder.contentView.setMovementMethod(LinkMovementMethod
					.getInstance());
			convertView.setTag(holder);
		}

		holder.titleView.setText(article.getNickname());
		holder.timeView.setText(article.getUpdateTime());

		final ImageLoader imageLoader = VolleyRequestManager.getInstance(
				context).getImageLoader();

		final String type = article.getType();
		// Video posts put the content in the video caption and the title in the main text, with
		// the thumbnail taken from imgUrl.
		if ("video".equals(type)) {
			holder.videoLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);
			holder.videoText.setText(article.getContent());
			holder.contentView.setText(article.getTitle());
			final String url = "http://api.lessonhub.example/"
					+ article.getImgUrl();
			// With 0 for both the default and error resources, the listener sets no placeholder or
			// error image, only a loaded bitmap.
			imageLoader.get(url,
					ImageLoader.getImageListener(holder.videoIcon, 0, 0));

			holder.videoIcon.setOnClickListener(new ArticleRecordClickListener(
					this, article));
		} else if ("article".equals(type)) {
			// Articles render their content as HTML; the image strip shows only when imgUrl is
			// non-empty.
			final String image = article.getImgUrl();
			holder.videoLayout.setVisibility(View.GONE);

			final String content = article.getContent();
			holder.contentView.setText(Html.fromHtml(content));
			if (!TextUtils.isEmpty(image)) {
				holder.imageLayout.setVisibility(View.VISIBLE);

				// up to three ';'-separated images are shown
				final String[] imgs = article.getImgUrl().split(";");
				// Example: imgUrl "a.jpg;b.jpg" splits into two entries. Slots 0 and 1 load those
				// paths, and slot 2 becomes INVISIBLE, keeping its space rather than collapsing as
				// GONE would.
				for (int i = 0; i < 3; ++i) {
					if (i < imgs.length) {
						holder.images[i].setVisibility(View.VISIBLE);
						final String url = "http://api.lessonhub.example/"
								+ imgs[i];

						imageLoader.get(url, ImageLoader.getImageListener(
								holder.images[i], 0, 0));
						// Every image's listener gets the whole ';'-joined string, not just its
						// own path.
						holder.images[i]
								.setOnClickListener(new ArticleImageClickListener(
										this, image));
					} else {
						holder.images[i].setVisibility(View.INVISIBLE);
					}
				}
			} else {
				holder.imageLayout.setVisibility(View.GONE);
			}
		}

		final String imgUrl = article.getUserImgUrl();
		// The empty check keeps the request from targeting the bare host.
		if (!TextUtils.isEmpty(imgUrl)) {
			final String url = "http://api.lessonhub.example/"
					+ imgUrl;
			imageLoader.get(url, new AvatarImageListener(imgUrl,
					holder.avatarView));
		} else {// no avatar: the default, not a reused row's
			holder.avatarView.setImageResource(R.drawable.default_headimg_r);
		}

		return convertView;
	}
}
