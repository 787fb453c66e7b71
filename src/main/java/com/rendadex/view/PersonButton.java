/*
 * Text button with a top icon that swaps between a normal and a pressed drawable read from layout
 * attributes, and whose text turns blue while pressed. loadAttributes fills both drawables and
 * applyNormalState shows the normal look. Touch handling switches the look and then defers to
 * TextView, so clicks still work.
 */
package com.rendadex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.rendadex.util.ViewUtils;
import com.rendadex.wx.AppResources;
import com.rendadex.wx.R;

public class PersonButton extends TextView {

	private Context context;
	private Drawable pressedDrawable;
	private Drawable normalDrawable;
	private int unitPx;
	
	public PersonButton(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		
		loadAttributes(attrs);

		applyNormalState();
	}

	public PersonButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.unitPx = ViewUtils.calcItemSize(context, 1f);
			
		loadAttributes(attrs);

		applyNormalState();
	}

	/**
	 * Without attributes, both drawables stay null, so the top icon is cleared in every state.
	 */
	public PersonButton(Context context) {
		super(context);
		this.context = context;
		this.unitPx = ViewUtils.calcItemSize(context, 1f);

		applyNormalState();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Other actions, such as moves, leave the current look unchanged.
			this.setCompoundDrawablesWithIntrinsicBounds(null, pressedDrawable,null,null);
			this.setTextColor(getResources().getColor(R.color.blue));
			break;
		case MotionEvent.ACTION_UP:
			this.setCompoundDrawablesWithIntrinsicBounds(null, normalDrawable,null,null);
			this.setTextColor(getResources().getColor(R.color.ask_time));
			break;
		}
		
		return super.onTouchEvent(event);
	}

	private void applyNormalState() {
		setCompoundDrawablesWithIntrinsicBounds(null, normalDrawable,null,null);
		setTextColor(getResources().getColor(R.color.ask_time));
	}

	private void loadAttributes(AttributeSet attrs) {
		// Index 0 of the custom styleable gives the normal drawable and index 1 the pressed one.
		// The array is recycled only after both reads.
		final TypedArray array = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.custom);
		
		normalDrawable = array.getDrawable(0);
		pressedDrawable = array.getDrawable(1);
		
		applyNormalState();
		
		array.recycle();
	}
}
