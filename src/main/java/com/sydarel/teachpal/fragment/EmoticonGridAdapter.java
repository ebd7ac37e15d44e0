package com.sydarel.teachpal.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydarel.teachpal.R;

import java.util.ArrayList;

class EmoticonGridAdapter extends BaseAdapter {
	private ArrayList<Integer> emoticonIds;
	private int pageIndex;
	private int columnCount;
	private int itemCount;
	private int itemSize;
	final BackChatFragment chatFragment;
	
	/**
	 * A page has columnCount cells: columnCount - 1 emoticons, then a backspace cell. pageIndex
	 * counts from 1, and columnCount must exceed 1 or the divisions below fail.
	 */
	public EmoticonGridAdapter(BackChatFragment fragment, 
			ArrayList emoticonIds, int pageIndex, int columnCount) {
		chatFragment = fragment;
		this.emoticonIds = emoticonIds;
		this.pageIndex = pageIndex;
		this.itemCount = columnCount;
		this.columnCount = columnCount;
		// item size is 70% of a seventh of the screen width
		int widthSize = fragment.getActivity().getWindowManager()
				.getDefaultDisplay().getWidth();
		// Integer division runs first, e.g. width 1080: 1080 / 7 = 154, times 0.7 = 107.8, cast to
		// 107.
		this.itemSize = (int) (widthSize / 7 * 0.7);
		
		// With 20 ids and columnCount 8, offset is 2 and left is 6, so pages with pageIndex > 2
		// show 6 cells.
		int offset = emoticonIds.size() / (columnCount - 1);
		int left = emoticonIds.size() % (columnCount - 1);
		// the last page of emoticon gridview
		if (pageIndex > offset && left != 0) {
			this.itemCount = left;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return itemCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// get index of item in EmoticonGridView next to paged EmoticonViewPage
		// paged index * (column count - 1) + column position in EmoticonGridView
		return (this.pageIndex - 1) * (this.columnCount - 1) + position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ImageView(chatFragment.getActivity());
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize,
					itemSize));
		}
		// With columnCount 8, position 7 is the backspace cell, and positions 0 to 6 map to ids
		// (pageIndex - 1) * 7 + position.
		int reminder = position % (this.columnCount - 1);
		// the end item of EmoticonGridView, we should use delete button here
		if (reminder == 0 && position != 0) {
			convertView.setBackgroundResource(R.drawable.deleteemoticonbtn_2x);
			convertView.setOnClickListener(new EditorBackspaceListener(this));
		} // else use emoticon icon
		else {
			final int emoticonId = emoticonIds
					.get((this.pageIndex - 1) * (this.columnCount - 1) + position);
			convertView.setBackgroundResource(emoticonId);
			convertView.setOnClickListener(new EmojiClickListener(this, emoticonId));
		}
		return convertView;
	}

}
