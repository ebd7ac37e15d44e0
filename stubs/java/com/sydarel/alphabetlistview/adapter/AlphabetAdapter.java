package com.sydarel.alphabetlistview.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.sydarel.alphabetlistview.domain.Alphabet;
import com.sydarel.alphabetlistview.widget.AlphabetListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the outside A-Z list library: sorts the rows by head ("#" first, then A-Z),
 * gives the sections, and keeps the list's pinned header on the section of the first visible row
 * (the top title while that is the first section).
 */
public abstract class AlphabetAdapter<T> extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {
	public Context mCtx;
	private final List<Alphabet<T>> alphabets;
	private final List<String> heads = new ArrayList<String>();
	private String topTitle;

	public AlphabetAdapter(Context ctx, List<Alphabet<T>> alphabets) {
		this.mCtx = ctx;
		this.alphabets = alphabets;
		Collections.sort(alphabets, new Comparator<Alphabet<T>>() {
			public int compare(Alphabet<T> a, Alphabet<T> b) {
				return key(a.getHead()).compareTo(key(b.getHead()));
			}
		});
		for (Alphabet<T> a : alphabets) {
			if (!heads.contains(a.getHead())) {
				heads.add(a.getHead());
			}
		}
	}

	private static String key(String head) {
		return "#".equals(head) ? "" : head;
	}

	public void setTopTitle(String topTitle) {
		this.topTitle = topTitle;
	}

	@Override
	public int getCount() {
		return alphabets.size();
	}

	@Override
	public Alphabet<T> getItem(int position) {
		return alphabets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The head of the row at this position. */
	public String getSection(int position) {
		return alphabets.get(position).getHead();
	}

	@Override
	public Object[] getSections() {
		return heads.toArray();
	}

	@Override
	public int getSectionForPosition(int position) {
		return heads.indexOf(getSection(position));
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < alphabets.size(); i++) {
			if (heads.indexOf(alphabets.get(i).getHead()) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof AlphabetListView && firstVisibleItem < getCount()) {
			int section = getSectionForPosition(firstVisibleItem);
			((AlphabetListView) view).setAlphabetTitle(section == 0 && topTitle != null ? topTitle : heads.get(section));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
