/*
 * Caches the views of a CollectAdapter service row, including the network background image and the
 * rating bar, so a recycled row is refilled without searching its view tree again.
 */
package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sydarel.teachpal.widget.MRatingbar;

class CollectServiceHolder {

	public TextView titleView;
	public TextView contentView;
	public TextView nameView;
	public TextView priceView;
	public NetworkImageView backgroundView;
	public ImageView iconView;
	public TextView typeView;
	public MRatingbar ratingBar;
	final CollectAdapter adapter;
	
	CollectServiceHolder(CollectAdapter ca) {
		adapter = ca;
	}

}
