/*
 * Cached number, content and live-label views of one child row, kept in the row's tag by
 * TopicAboutExpandableAdapter.
 */
package com.sydarel.teachpal.adapter;

import android.widget.TextView;

class TopicAboutChildViewHolder {

    public TextView numView;
    TextView contentView;
    TextView liveView;
    final TopicAboutExpandableAdapter adapter;

    TopicAboutChildViewHolder(TopicAboutExpandableAdapter adapter) {
        this.adapter = adapter;
    }

}
