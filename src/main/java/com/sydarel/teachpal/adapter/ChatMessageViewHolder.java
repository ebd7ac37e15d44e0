/*
 * Cached views of one chat row. ChatMessageAdapter stores them in the row's tag so findViewById
 * runs once per inflated view.
 */
package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChatMessageViewHolder {

    public ImageView errorView;
    public TextView bodyView;
    public ImageView avatarView;
    public ImageView imageView;
    final ChatMessageAdapter adapter;

    ChatMessageViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

}
