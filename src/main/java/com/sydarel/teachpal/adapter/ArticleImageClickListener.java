/*
 * Click handler for an image in an article row: it opens ImageShowActivity from the adapter's
 * context and passes the URL fixed at construction.
 */
package com.sydarel.teachpal.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydarel.teachpal.activity.ImageShowActivity;

class ArticleImageClickListener implements View.OnClickListener {

    private final String imageUrl;
    final ArticleCommunityAdapter adapter;

    ArticleImageClickListener(ArticleCommunityAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ImageShowActivity.class);
        Bundle bundle = new Bundle();
        // ChatImageClickListener uses the same extra key, so both open the image viewer the same
        // way.
        bundle.putString("argsImageUrl", imageUrl);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }

}
