/*
 * Caches the avatar, name and group title views of one AlphabetContactListAdapter row.
 */
package com.sydarel.teachpal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactHolder {

	public ImageView iconView;
	public TextView nameView;
	public TextView groupTitleView;
	final AlphabetContactListAdapter adapter;
	
	ContactHolder(AlphabetContactListAdapter cla) {
		adapter = cla;
	}

}
