package com.sydarel.alphabetlistview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Stand-in for the outside A-Z list library: the side index "#", A-Z; touching a letter scrolls
 * the list to its section.
 */
public class BladeView extends View {
	private static final String[] LETTERS = "# A B C D E F G H I J K L M N O P Q R S T U V W X Y Z".split(" ");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AlphabetListView listView;

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(AlphabetListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() * LETTERS.length / Math.max(getHeight(), 1));
		if (listView != null && listView.getAdapter() instanceof SectionIndexer && index >= 0 && index < LETTERS.length) {
			SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
			int section = Arrays.asList(indexer.getSections()).indexOf(LETTERS[index]);
			if (section >= 0) {
				listView.setSelection(indexer.getPositionForSection(section));
			}
		}
		return true;
	}
}
