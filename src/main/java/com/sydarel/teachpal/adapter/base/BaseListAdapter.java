/*
 * Count, item and id all come from list, and an item's id is just its position, so ids shift when
 * items are inserted or removed before it.
 */
package com.sydarel.teachpal.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list-backed adapter: subclasses only build the row views from list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	public Context context;
	protected List<T> list;

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Appends to the same list the subclass was given; no redraw is triggered here.
	 */
	public void addItems(List<T> items) {
		list.addAll(items);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
