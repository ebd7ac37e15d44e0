/*
 * Groups one bid row's image and text views, the TenderMessage shown in that row and the owning
 * TenderAdapter in one object.
 */
package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.teachpal.domain.TenderMessage;

/**
 * Cached views of one bid row of TenderAdapter, with the bid shown in it.
 */
class TenderRowHolder {
	public ImageView icon;
	public TextView name;
	public TextView time;
	public TextView userInfoButton;
	public TextView desc;
	public TextView refuseButton;
	public TextView agreeButton;
	public TextView refusedView;
	public TextView agreedView;
	public TenderMessage tender;
	final TenderAdapter adapter;

	TenderRowHolder(final TenderAdapter adapter) {
		this.adapter = adapter;
	}
}
