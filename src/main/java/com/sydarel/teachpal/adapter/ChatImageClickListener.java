/*
 * Click handler for a chat image: it holds no URL itself but reads it from the clicked view's tag,
 * which ChatMessageAdapter sets, and opens ImageShowActivity with it as argsImageUrl.
 */
package com.sydarel.teachpal.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydarel.teachpal.activity.ImageShowActivity;

class ChatImageClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;

    ChatImageClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String imageUrl = (String) v.getTag();
        Intent intent = new Intent(adapter.activity, ImageShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("argsImageUrl", imageUrl);
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
    }

}
