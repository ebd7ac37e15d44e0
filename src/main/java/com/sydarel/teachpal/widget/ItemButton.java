/*
 * Row widget that inflates a key label, a value label and a required marker, fills them from XML
 * attributes once in the two-argument constructor, then lets callers change the texts and colours
 * through setters.
 */
package com.sydarel.teachpal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.StyleAttributes;

public class ItemButton extends RelativeLayout {

	public ItemButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public ItemButton(Context context) {
		this(context, null);
	}

	public ItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout to this view so the three labels below can be found as its children.
		LayoutInflater.from(context).inflate(R.layout.view_btn_item, this, true);
		keyView = (TextView) super.findViewById(R.id.view_btn_item_key);
		valueView = (TextView) super.findViewById(R.id.view_btn_item_value);
		needView = (TextView) super.findViewById(R.id.view_btn_item_isneed);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				StyleAttributes.ItemButton);
		// 属性索引：0 为 key，1 为 value，2 为是否必填
		boolean isNeed = ta.getBoolean(R.styleable.ItemButton_isNeed, false);
		String value = ta.getString(R.styleable.ItemButton_value);
		// -1 marks a key that is not a resource reference; then the raw attribute text is shown
		// instead.
		int keyId = ta.getResourceId(R.styleable.ItemButton_key, -1);
		if (keyId == -1) {
			String key = ta.getString(R.styleable.ItemButton_key);
			keyView.setText(key);
		} else {
			keyView.setText(keyId);
		}

		// GONE rather than INVISIBLE, so an optional row leaves no empty space for the marker.
		if (isNeed) {
			needView.setVisibility(View.VISIBLE);
		} else {
			needView.setVisibility(View.GONE);
		}

		valueView.setText(value);

		// Recycled only after every attribute is read; the TypedArray must not be used afterwards.
		ta.recycle();
	}

	public String getKey() {
		return keyView.getText().toString();
	}

	public void setKey(int id) {
		keyView.setText(id);
	}

	public void setKey(String key) {
		keyView.setText(key);
	}

	public void setKeyColor(int color) {
		keyView.setTextColor(color);
	}

	public void setValue(int id) {
		valueView.setText(id);
	}

	public void setValue(String value) {
		valueView.setText(value);
	}

	public void setValueColor(int color) {
		valueView.setTextColor(color);
	}

	/**
	 * Assigned only by the two-argument constructor, which the one-argument constructor also goes
	 * through.
	 */
	private TextView keyView;
	private TextView valueView;
	private TextView needView;
}
