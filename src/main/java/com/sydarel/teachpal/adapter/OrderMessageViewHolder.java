/*
 * Caches one order-message row's text views so getView looks them up only once per inflated row;
 * it also keeps its adapter.
 */
package com.sydarel.teachpal.adapter;

import android.widget.TextView;

class OrderMessageViewHolder {
	final OrderMessageAdapter adapter;
	public TextView timeView;
	public TextView descView;
	public TextView buyerView;
	public TextView statusView;

	OrderMessageViewHolder(final OrderMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
