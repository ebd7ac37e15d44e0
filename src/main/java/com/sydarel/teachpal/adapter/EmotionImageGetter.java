/*
 * Html.ImageGetter that reads each image source as a drawable resource id and returns that
 * drawable at its own intrinsic size. It returns null when the source cannot be resolved, so that
 * tag shows no image.
 */
package com.sydarel.teachpal.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

class EmotionImageGetter implements Html.ImageGetter {

    final ChatMessageAdapter adapter;

    EmotionImageGetter(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id;
        try {
            // A source that is not a whole number, such as a URL, gives null.
            id = Integer.parseInt(source);
        } catch (NumberFormatException e) {
            return null;
        }

        Drawable drawable;
        try {
            drawable = adapter.activity.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (drawable == null) {
            return null;
        }
        // Bounds must be set for the span to draw the drawable. For example, a 48x48 icon gets the
        // bounds 0, 0, 48, 48.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

}
