/*
 * Click handler that opens the MediaPlayer activity for an article's recording. The URL is read
 * from the article when the click happens, not when the listener is built, and is passed under the
 * extra key argsMediaUri.
 */
package com.sydarel.teachpal.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydarel.teachpal.activity.MediaPlayer;
import com.sydarel.teachpal.domain.ArticleCommunity;

class ArticleRecordClickListener implements View.OnClickListener {

    private final ArticleCommunity article;
    final ArticleCommunityAdapter adapter;

    ArticleRecordClickListener(ArticleCommunityAdapter adapter, ArticleCommunity info) {
        this.adapter = adapter;
        article = info;
    }

    @Override
    public void onClick(View v) {
        String recordUrl = article.getRecordUrl();
        Intent intent = new Intent(adapter.context, MediaPlayer.class);
        Bundle bundle = new Bundle();
        bundle.putString("argsMediaUri", recordUrl);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }

}
