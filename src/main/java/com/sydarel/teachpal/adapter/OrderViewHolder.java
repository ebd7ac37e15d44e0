/*
 * Cached icon, title, message, time and unread views of one order row, kept in the row's tag by
 * OrderListAdapter.
 */
package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public TextView unreadView;
    public TextView timeView;
    final OrderListAdapter adapter;

    OrderViewHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

}
