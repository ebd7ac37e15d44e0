/*
 * Cached icon, name and unread views of one contact row, kept in the row's tag by
 * ContactListAdapter.
 */
package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {

    public ImageView iconView;
    public TextView nameView;
    public TextView unreadView;
    final ContactListAdapter adapter;

    ContactViewHolder(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

}
