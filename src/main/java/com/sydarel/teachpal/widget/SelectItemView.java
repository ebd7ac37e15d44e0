/*
 * Option row with a name label and a right-hand icon whose visibility follows the selected state.
 */
package com.sydarel.teachpal.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydarel.teachpal.R;

/**
 * 可选中的选项视图，选中时显示右侧图标
 */
public class SelectItemView extends LinearLayout {

	/**
	 * inflate with a root returns that root, so this holds the SelectItemView itself, not the
	 * inflated child.
	 */
	private View rootView;

	private TextView nameView;
	private ImageView rightIcon;

	public SelectItemView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_edit_select, this);
		rightIcon = (ImageView) rootView
				.findViewById(R.id.view_edit_select_iv_right);
		nameView = (TextView) rootView
				.findViewById(R.id.view_edit_select_tv_name);
	}

	@Override
	public void setSelected(boolean selected) {
		// INVISIBLE keeps the icon's space, so the name does not shift when selection changes.
		if (selected)
			rightIcon.setVisibility(View.VISIBLE);
		else
			rightIcon.setVisibility(View.INVISIBLE);
		super.setSelected(selected);
	}

	/**
	 * Marks the view selected for its state drawables while always hiding the icon.
	 */
	public void setSelectedWithoutIcon(boolean selected) {
		rightIcon.setVisibility(View.INVISIBLE);
		super.setSelected(selected);
	}

	public void setText(int resId) {
		nameView.setText(resId);
	}

	public void setText(String text) {
		nameView.setText(text);
	}

	public void setViewBackgroundColor(Drawable drawable) {
		rootView.setBackgroundDrawable(drawable);
	}

}
