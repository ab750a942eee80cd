/*
 * A ListView measured like the grid variant, against an almost unbounded AT_MOST height, so it
 * lays out every item at full height.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ImproveListView extends ListView {
	public ImproveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 536870911 equals Integer.MAX_VALUE >> 2, which is small enough to leave MeasureSpec's
		// two mode bits free.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				536870911,
				 MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
