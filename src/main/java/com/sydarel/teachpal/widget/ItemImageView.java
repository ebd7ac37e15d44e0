/*
 * Strip of thumbnails loaded through Volley's ImageLoader, with an optional maximum count from the
 * XML count attribute. Each add inflates an ImageView, inserts it at the front of the container,
 * starts an asynchronous 100x100 load and attaches a click listener that opens ImageShowActivity
 * with one URL or with the whole batch.
 */
package com.sydarel.teachpal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.StyleAttributes;
import com.sydarel.teachpal.http.VolleyRequestManager;

public class ItemImageView extends RelativeLayout {

	private LinearLayout container;

	public ItemImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ItemImageView(Context context) {
		this(context, null);
	}

	public ItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.view_btn_item_image,
				this, true);

		container = (LinearLayout) super
				.findViewById(R.id.view_btn_item_image_container);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				StyleAttributes.ItemImageView);
		// -1 stands for an absent attribute; any negative count leaves size at its default 0.
		int count = ta.getInt(R.styleable.ItemImageView_count, -1);
		if (count >= 0) {
			size = count;
		}

		ta.recycle();
	}

	/**
	 * The newest image goes to index 0. When the container is full, the last child is removed
	 * first, so the count stays at size. A size of 0 (no count given) sets no limit.
	 */
	public synchronized void addImage(final String url) {
		// 已满时移除最后一张
		if (size > 0 && size == container.getChildCount()) {
			// New views go in at index 0, so index size - 1 holds the oldest thumbnail.
			int endIndex = size - 1;
			container.removeViewAt(endIndex);
		}
		VolleyRequestManager manager = VolleyRequestManager
				.getInstance(getContext());
		ImageLoader loader = manager.getImageLoader();
		ImageView view = (ImageView) LayoutInflater.from(getContext()).inflate(
				R.layout.view_btn_item_image_bmp, container, false);

		container.addView(view, 0);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Passing 0 for both the default and error images leaves the view empty while loading and
		// on failure.
		loader.get("http://api.tutorapp.example/" + url,
				ImageLoader.getImageListener(view, 0, 0), 100, 100);

		view.setOnClickListener(new SingleImageClickListener(this, url));
	}

	public void addImages(String... urls) {
		if (urls == null || urls.length <= 0) {
			return;
		}
		// With size 3 and an empty container, adding a, b, c, d gives c, b, a and then, after
		// removing a, d, c, b.
		for (int index = 0; index < urls.length; index++) {
			if (size > 0 && size == container.getChildCount()) {
				int endIndex = size - 1;
				container.removeViewAt(endIndex);
			}
			VolleyRequestManager manager = VolleyRequestManager
					.getInstance(getContext());
			ImageLoader loader = manager.getImageLoader();
			ImageView view = (ImageView) LayoutInflater.from(getContext())
					.inflate(R.layout.view_btn_item_image_bmp, container, false);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.addView(view, 0);
			loader.get("http://api.tutorapp.example/" + urls[index],
					ImageLoader.getImageListener(view, 0, 0), 100, 100);
			// Every thumbnail from this call gets the full urls array, including URLs whose views
			// were removed by the limit.
			view.setOnClickListener(new ImageArrayClickListener(this, urls));
		}
	}

	public int getSize() {
		return size;
	}

	/**
	 * The new limit applies at the next add; current thumbnails are not trimmed.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	private int size;

}
