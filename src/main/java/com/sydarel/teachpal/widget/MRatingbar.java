/*
 * Five-star rating display built from one inflated layout with five ImageViews. setScore is the
 * only way to change it: it paints each star's background with a purple or grey drawable according
 * to the score, filling the stars in order from star1 to star5. No score is stored, so the view
 * holds only what the last call painted.
 */
package com.sydarel.teachpal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydarel.teachpal.R;

public class MRatingbar extends RelativeLayout {
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;

	public MRatingbar(Context context) {
		this(context, null);
	}

	/**
	 * Inflating with attachToRoot true makes the five stars children of this view, so findViewById
	 * below can reach them.
	 */
	public MRatingbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_ratingbar, this,
				true);
		star1 = (ImageView) findViewById(R.id.ratingbar_1);
		star2 = (ImageView) findViewById(R.id.ratingbar_2);
		star3 = (ImageView) findViewById(R.id.ratingbar_3);
		star4 = (ImageView) findViewById(R.id.ratingbar_4);
		star5 = (ImageView) findViewById(R.id.ratingbar_5);
	}

	/**
	 * Inflates nothing and leaves the star fields unset, so setScore needs a view built by one of
	 * the other constructors.
	 */
	public MRatingbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Lights the first score stars purple and the rest grey. 0 greys all five. Any value above 4,
	 * or any negative value, falls to default and lights all five. For example, 3 gives purple,
	 * purple, purple, grey, grey.
	 */
	public void setScore(int score) {
		// Every case sets all five stars, so nothing from an earlier score remains: setScore(4)
		// then setScore(1) leaves only star1 purple.
		switch (score) {
		case 0:
			star1.setBackgroundResource(R.drawable.star_grey_s);
			star2.setBackgroundResource(R.drawable.star_grey_s);
			star3.setBackgroundResource(R.drawable.star_grey_s);
			star4.setBackgroundResource(R.drawable.star_grey_s);
			star5.setBackgroundResource(R.drawable.star_grey_s);

			// Each break stops fall-through; without it, a score of 0 would run through every
			// later case and end with all five purple.
			break;
		case 1:
			star1.setBackgroundResource(R.drawable.star_purple_s);
			star2.setBackgroundResource(R.drawable.star_grey_s);
			star3.setBackgroundResource(R.drawable.star_grey_s);
			star4.setBackgroundResource(R.drawable.star_grey_s);
			star5.setBackgroundResource(R.drawable.star_grey_s);
			break;
		case 2:
			star1.setBackgroundResource(R.drawable.star_purple_s);
			star2.setBackgroundResource(R.drawable.star_purple_s);
			star3.setBackgroundResource(R.drawable.star_grey_s);
			star4.setBackgroundResource(R.drawable.star_grey_s);
			star5.setBackgroundResource(R.drawable.star_grey_s);
			break;
		case 3:
			star1.setBackgroundResource(R.drawable.star_purple_s);
			star2.setBackgroundResource(R.drawable.star_purple_s);
			star3.setBackgroundResource(R.drawable.star_purple_s);
			star4.setBackgroundResource(R.drawable.star_grey_s);
			star5.setBackgroundResource(R.drawable.star_grey_s);
			break;
		case 4:
			star1.setBackgroundResource(R.drawable.star_purple_s);
			star2.setBackgroundResource(R.drawable.star_purple_s);
			star3.setBackgroundResource(R.drawable.star_purple_s);
			star4.setBackgroundResource(R.drawable.star_purple_s);
			star5.setBackgroundResource(R.drawable.star_grey_s);
			break;
		// A score of 5 lands here, which is how a full rating shows.
		default:
			star1.setBackgroundResource(R.drawable.star_purple_s);
			star2.setBackgroundResource(R.drawable.star_purple_s);
			star3.setBackgroundResource(R.drawable.star_purple_s);
			star4.setBackgroundResource(R.drawable.star_purple_s);
			star5.setBackgroundResource(R.drawable.star_purple_s);
			break;
		}
	}

}
