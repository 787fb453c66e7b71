/*
 * List view for use inside a ScrollView. While maxHeight is 0 or above (0 by default), it measures
 * against a 10000 px AT_MOST height, so all rows are laid out at full height.
 */
package com.rendadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.ScrollView;

public class InnerListView extends ListView {

	ScrollView parentScrollView;
	private int maxHeight;

	public ScrollView getParentScrollView() {
		return parentScrollView;
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView; 
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public InnerListView(Context context, AttributeSet attrs) { 
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Only a negative maxHeight keeps the parent's height spec. The value itself is not used
		// as a limit here.
		if(maxHeight>-1) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST); 
		} 
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		System.out.println(getChildAt(0));
	}
	
	private void setParentScrollAble(boolean flag) {
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}
}
