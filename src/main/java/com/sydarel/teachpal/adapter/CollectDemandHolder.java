/*
 * Caches the views of one demand row, found once at inflation and kept in the row's tag so
 * recycling skips the lookups.
 */
package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollectDemandHolder {

	public TextView titleView;
	public TextView contentView;
	public TextView nameView;
	public ImageView iconView;
	public TextView priceView;
	final CollectAdapter adapter;
	
	CollectDemandHolder(CollectAdapter ca) {
		adapter = ca;
	}

}
