/*
 * Cached time, description and three status label views of one tender row, kept in the row's tag
 * by TenderListAdapter.
 */
package com.sydarel.teachpal.adapter;

import android.widget.TextView;

class TenderViewHolder {

    public TextView timeView;
    public TextView descView;
    public TextView refusedButton;
    public TextView agreedButton;
    public TextView nothingButton;
    final TenderListAdapter adapter;

    TenderViewHolder(TenderListAdapter adapter) {
        this.adapter = adapter;
    }

}
