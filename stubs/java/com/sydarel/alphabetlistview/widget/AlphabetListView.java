package com.sydarel.alphabetlistview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the outside A-Z list library: a ListView that draws a pinned section header
 * (the alphabet view) over its top.
 */
public class AlphabetListView extends ListView {
	private View alphabetView;

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAlphabetView(View view) {
		alphabetView = view;
		requestLayout();
	}

	/** Shows the title in the pinned header (a TextView). */
	public void setAlphabetTitle(String title) {
		if (alphabetView instanceof TextView) {
			((TextView) alphabetView).setText(title);
			layoutAlphabetView();
			invalidate();
		}
	}

	private void layoutAlphabetView() {
		if (alphabetView != null && getWidth() > 0) {
			alphabetView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			alphabetView.layout(0, 0, getWidth(), alphabetView.getMeasuredHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		layoutAlphabetView();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (alphabetView != null && getChildCount() > 0) {
			drawChild(canvas, alphabetView, getDrawingTime());
		}
	}
}
