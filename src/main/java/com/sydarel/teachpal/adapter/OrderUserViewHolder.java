/*
 * Holds one order row's text views together with the OrderUserAdapter that built them.
 */
package com.sydarel.teachpal.adapter;

import android.widget.TextView;

/**
 * Cached child views of one row of OrderUserAdapter.
 */
class OrderUserViewHolder {
	public TextView orderNoView;
	public TextView statusView;
	public TextView timeView;
	public TextView subjectView;
	public TextView buyerView;
	public TextView sellerView;
	public TextView priceView;
	public TextView actionView;
	final OrderUserAdapter adapter;

	OrderUserViewHolder(final OrderUserAdapter adapter) {
		this.adapter = adapter;
	}
}
