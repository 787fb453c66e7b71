/*
 * List view that measures itself against a near-unbounded AT_MOST height, so every row is laid out
 * and the list takes its full content height, as it must inside a scrolling parent.
 */
package com.rendadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AlumniDiscussListView extends ListView {

	public AlumniDiscussListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlumniDiscussListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlumniDiscussListView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasure, int heightMeasure) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasure, expandSpec);
	}
}
