/*
 * Adds a custom key/value pair to the service being published. It shows the pair as a row in the
 * guide container and updates the count on the guide button. It appends key and value to their
 * ';'-joined lists and closes the dialog.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.widget.ItemKeyValue;
import com.sydarel.teachpal.widget.dialog.KeyValueDialog;
import com.sydarel.teachpal.widget.dialog.KeyValueListener;

class ServerKeyValueCallback implements KeyValueListener {
	final BackPublishServerFragment fragment;

	ServerKeyValueCallback(BackPublishServerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSubmit(KeyValueDialog dialog, String key, String value) {
		// A one-pixel gray line goes before every row but the first, so n rows make 2n-1 children.
		if (fragment.guideContainer.getChildCount() > 0) {
			View line = new View(fragment.getActivity());
			line.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(fragment.getResources().getColor(
					R.color.gray_2));
			fragment.guideContainer.addView(line);
		}
		
		ItemKeyValue itemView = new ItemKeyValue(fragment.getActivity());
		itemView.setKey(key);
		itemView.setValue(value);
		
		fragment.guideContainer.addView(itemView);
		// The row count comes from the children: 3 rows give 5 children, and 5/2+1 = 3.
		fragment.guideButton.setValue(""
				+ (fragment.guideContainer.getChildCount() / 2 + 1));
		
		String customKeys = fragment.service.getCustomKey();
		String customValues = fragment.service.getCustomValue();
		// Keys and values are kept in two parallel lists, so adding b=2 after a=1 makes keys "a;b"
		// and values "1;2".
		String prev = customKeys;
		if (!TextUtils.isEmpty(prev)) {
			customKeys = prev + ";" + key;
		} else {
			customKeys = key;
		}
		prev = customValues;
		if (!TextUtils.isEmpty(prev)) {
			customValues = prev + ";" + value;
		} else {
			customValues = value;
		}
		fragment.service.setCustomKey(customKeys);
		fragment.service.setCustomValue(customValues);
		dialog.dismiss();
	}
}
