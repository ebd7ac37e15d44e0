/*
 * Adds a key/value pair from the dialog to the demand. It shows the pair as a row, updates the
 * count on the guide button, appends the pair to the task keyword and closes the dialog.
 */
package com.sydarel.teachpal.fragment;

import android.text.TextUtils;

import com.sydarel.teachpal.widget.ItemKeyValue;
import com.sydarel.teachpal.widget.dialog.KeyValueDialog;
import com.sydarel.teachpal.widget.dialog.KeyValueListener;

class DemandKeyValueCallback implements KeyValueListener {
	final BackPublishDemandFragment fragment;

	DemandKeyValueCallback(BackPublishDemandFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSubmit(KeyValueDialog dialog, String key, String value) {
		ItemKeyValue itemView = new ItemKeyValue(fragment.getActivity());
		itemView.setKey(key);
		itemView.setValue(value);
		
		fragment.guideContainer.addView(itemView);
		fragment.guideButton.setValue("" + fragment.guideContainer.getChildCount());
		
		// Pairs are joined as key=value with ';' between them, so keyword "a=1" plus key b and
		// value 2 gives "a=1;b=2".
		String temp = fragment.task.getKeyword();
		String prev = temp;
		if (!TextUtils.isEmpty(prev)) {
			temp = prev + ";" + key + "=" + value;
		} else {
			temp = key + "=" + value;
		}
		
		fragment.task.setKeyword(temp);
		dialog.dismiss();
	}	
}
