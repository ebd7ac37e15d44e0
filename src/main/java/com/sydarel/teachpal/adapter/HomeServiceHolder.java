/*
 * Caches the views of a HomeContentAdapter service row; its background is a plain ImageView whose
 * height the adapter sets on every bind.
 */
package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.teachpal.widget.MRatingbar;

class HomeServiceHolder {

	public TextView titleView;
	public TextView contentView;
	public TextView nameView;
	public TextView priceView;
	public ImageView backgroundView;
	public ImageView iconView;
	public TextView typeView;
	public MRatingbar ratingBar;
	final HomeContentAdapter adapter;
	
	HomeServiceHolder(HomeContentAdapter ca) {
		adapter = ca;
	}

}
