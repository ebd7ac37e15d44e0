/*
 * Caches a HomeServerAdapter row's views, including the status banner over the background and the
 * rating bar, so rebinding a recycled row needs no view lookups.
 */
package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sydarel.teachpal.widget.MRatingbar;

class HomeServerHolder {

	public TextView titleView;
	public TextView contentView;
	public TextView nameView;
	public TextView priceView;
	public NetworkImageView backgroundView;
	public ImageView iconView;
	public TextView typeView;
	public TextView statusView;
	public MRatingbar ratingBar;
	final HomeServerAdapter adapter;
	
	HomeServerHolder(HomeServerAdapter hsa) {
		adapter = hsa;
	}

}
