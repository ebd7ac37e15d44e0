package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one article row: avatar, texts, image slots and the video section. images holds
 * one ImageView per image slot.
 */
class ArticleViewHolder {

    public ImageView avatarView;
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;
    public ImageView[] images;
    public LinearLayout videoLayout;
    public LinearLayout imageLayout;
    public TextView videoText;
    public ImageView videoIcon;
    final ArticleCommunityAdapter adapter;

    ArticleViewHolder(ArticleCommunityAdapter adapter) {
        this.adapter = adapter;
    }

}
