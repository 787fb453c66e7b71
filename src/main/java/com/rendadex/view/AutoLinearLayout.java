/*
 * Flow layout for text chips: children are placed left to right and wrap to a new row when the
 * next one would reach the right edge. Every size comes from the screen split into 30 units per
 * axis. Texts must be set through setTexts or setTag before measuring, with at least one entry per
 * child. onMeasure fills childWidths, and onLayout then places each child with those widths.
 */
package com.rendadex.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rendadex.wx.WXApplication;

public class AutoLinearLayout extends ViewGroup {

	private String[] texts;
	private int childHeight;
	private int lineWidth = 0;
	private int childCount;
	private int[] childWidths;
	private int layoutWidth;
	private boolean wrapContent = false;
	private int textLength;
	private int screenWidth;
	private int screenHeight;
	private int unitX;
	private int unitY;

	/**
	 * Screen size comes from the application. If either side is 0, it falls back to the "size"
	 * preferences, e.g. a 1080x1920 screen gives unitX 36 and unitY 64.
	 */
	public AutoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		int W = WXApplication.getInstance().getWidth();
		int H = WXApplication.getInstance().getHeight();
		if(W==0|| H==0) {
			SharedPreferences preferences =
				context.getSharedPreferences("size", Context.MODE_PRIVATE);
			W = preferences.getInt("width", W);
			H = preferences.getInt("height", H);
		}
		screenWidth = W;
		screenHeight = H;
		unitX = screenWidth/30;
		unitY = screenHeight/30;
	}

	public AutoLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		int W = WXApplication.getInstance().getWidth();
		int H = WXApplication.getInstance().getHeight();
		if(W==0|| H==0) {
			SharedPreferences preferences = context.getSharedPreferences("size", Context.MODE_PRIVATE);
			W = preferences.getInt("width", W);
			H = preferences.getInt("height", H);
		}
		screenWidth = W;
		screenHeight = H;
		unitX = screenWidth/30;
		unitY = screenHeight/30;
	}

	public AutoLinearLayout(Context context) {
		super(context);
		
		int W = WXApplication.getInstance().getWidth();
		int H = WXApplication.getInstance().getHeight();
		if(W==0|| H==0) {
			SharedPreferences preferences =
				context.getSharedPreferences("size", Context.MODE_PRIVATE);
			W = preferences.getInt("width", W);
			H = preferences.getInt("height", H);
		}
		screenWidth = W;
		screenHeight = H;
		unitX = screenWidth/30;
		unitY = screenHeight/30;
	}

	/**
	 * Replaces the texts and allocates a fresh width array, then requests layout. The array length
	 * follows the texts, not the child count.
	 */
	public void setTag(String[] texts) {
		this.texts = texts;
		
		childWidths = new int[texts.length];
		for(String str: texts) {
			
		}
		
		requestLayout();
	}
	
	/**
	 * Same as setTag, but also stores the wrap flag.
	 */
	public void setTexts( String[] texts, boolean wrap) {
		this.texts = texts;
		
		childWidths = new int[texts.length];
		wrapContent = wrap;
		requestLayout();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutWidth = r-l;
		childCount = getChildCount();
		
		int x = unitX;
		int y = (int)(unitY/1.5);
		for(int i=0; i<childCount; i++) {
			View childView = getChildAt( i);
			textLength = texts[i].length();
			
			// A chip fits when its right edge plus the unitX/3 gap stays left of layoutWidth. For
			// example, at unitX 36 and width 1080, three 300 px chips sit at x 36, 348 and 660;
			// the fourth wraps because 972+312 gives 1284.
			if((x+childWidths[i]+unitX/3)<layoutWidth) {
				childView.layout(x, y, x+childWidths[i], y+(int)(unitY*1.5));
				x += childWidths[i]+unitX/3;
			} else {
				x = unitX;
				y += (int)(unitY*1.8);
				
				childView.layout(x, y, x+childWidths[i], y+(int)(unitY*1.5));
				x += childWidths[i]+unitX/3;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();
		
		lineWidth = unitX;
		childHeight = (int)(unitY*1.5);
		for(int i=0; i<childCount; i++) {
			View childView = getChildAt( i);
			textLength = texts[i].length();
			
			// Width grows with text length at unitX*2 per character plus unitX/3, e.g. four
			// characters at unitX 36 give 288+12 = 300 px.
			if(textLength<3) {
				childWidths[i] = unitX*textLength*2+unitX/3;
			} else if(textLength>4) {
				childWidths[i] = unitX*textLength*2+unitX/3;
			} else {
				childWidths[i] = unitX*textLength*2+unitX/3;
			}
			
			// Children are measured to exactly the width and the 1.5-unit height that onLayout
			// gives them.
			childView.measure(
				MeasureSpec.makeMeasureSpec( childWidths[i], MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int)(unitY*1.5), MeasureSpec.EXACTLY)
			);
		}
		
		// The row count walks the chips as onLayout does, from the left margin against the
		// measured width, screenWidth.
		int rows = 1;
		for( int i=0; i<childCount; i++) {
			if((lineWidth+childWidths[i]+unitX/3)<screenWidth) {
				lineWidth += childWidths[i]+unitX/3;
			} else {
				// A chip that overflows starts a new row and counts in that row's width.
				lineWidth = unitX+childWidths[i]+unitX/3;
				rows++;
			}
		}
		
		// Height ends where onLayout puts the last row, plus the first row's top margin again
		// below it, e.g. one row at unitY 64 gives 42+96+42 = 180 px.
		setMeasuredDimension( screenWidth,
				2*(int)(unitY/1.5) + (rows-1)*(int)(unitY*1.8) + childHeight);
	}
}
