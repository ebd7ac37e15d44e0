/*
 * Scales a loaded image to a fixed width, keeping its aspect ratio, and puts it in the given
 * ImageView; load errors are ignored.
 */
package com.sydarel.teachpal.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ThumbnailListener implements ImageLoader.ImageListener {
        final BackInfoDemandFragment fragment;
        private final int width;
        private final ImageView imageView;

        ThumbnailListener(BackInfoDemandFragment fragment, int width, ImageView imageView) {
            this.fragment = fragment;
            this.width = width;
            this.imageView = imageView;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = response.getBitmap();
            // Volley can call back with no bitmap, such as the immediate call before the image has
            // loaded; nothing is set then.
            if (bitmap != null) {
                // Multiplying before dividing keeps integer precision: a 333 by 500 image at width
                // 200 gives 500*200/333 = 300, truncated.
                int newHeight = bitmap.getHeight() * width / bitmap.getWidth();

                // Passing false scales without bilinear filtering.
                Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, newHeight, false);
                imageView.setImageBitmap(resized);
            }
        }
    }
