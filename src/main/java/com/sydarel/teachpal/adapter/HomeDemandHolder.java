/*
 * Caches the views of a HomeContentAdapter demand row, including the type label that shows the
 * category name.
 */
package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HomeDemandHolder {

	public TextView titleView;
	public TextView contentView;
	public TextView nameView;
	public TextView typeView;
	public TextView priceView;
	public ImageView iconView;
	final HomeContentAdapter adapter;
	
	HomeDemandHolder(HomeContentAdapter ca) {
		adapter = ca;
	}

}
