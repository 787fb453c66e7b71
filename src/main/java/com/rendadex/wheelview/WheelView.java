package com.rendadex.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical number picker: shows the items around the current one, the centre one highlighted, and
 * steps one item for each item height dragged.
 */
public class WheelView extends View {

	/**
	 * Must stay odd so the current item sits in the middle row; with 5, rows run from i = -2 to 2.
	 */
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Text size in pixels; read on every measure and draw, so it may be set after creation.
	 */
	public int textSize = 24;

	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	// Drag distance not yet turned into whole items.
	private float offset = 0;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * A shorter adapter, such as fewer days in a month, moves the current item to its last one.
	 */
	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// A smaller adapter clamps the current item silently, and listeners are not told of the
		// move.
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = adapter.getItemsCount() - 1;
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * A cyclic wheel wraps the index around, another one keeps it in range. Listeners hear of a change.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// A cyclic wheel wraps negative indexes too: with count 12, index -1 gives (-1 % 12 + 12)
		// % 12 = 11.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		// Redraws even when the item is unchanged, because a touch release has just reset the drag
		// offset.
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addChangedListener(OnWheelChangedListener listener) {
		// Uses the same list as addChangingListener, so both kinds of listener hear every change.
		addChangingListener(listener);
	}

	private int getItemHeight() {
		// Each row is twice the text size, so the default text size of 24 asks for 5 × 48 = 240 px
		// of height.
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		// The last item is taken as the widest text, and "00" is used with no adapter; one
		// textSize more is added as margin.
		String widest = (adapter == null ? "00" : adapter.getItem(adapter.getItemsCount() - 1))
				+ (label == null ? "" : label);
		int width = (int) paint.measureText(widest) + textSize;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		paint.setTextSize(textSize);
		// Ascent is negative, so subtracting half of descent + ascent moves the baseline down and
		// the glyphs' middle lands on the centre line; offset shifts every row with the finger.
		float centreY = getHeight() / 2f + offset - (paint.descent() + paint.ascent()) / 2;
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text += label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			paint.setFakeBoldText(i == 0);
			canvas.drawText(text, getWidth() / 2f, centreY + i * getItemHeight(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down brings the earlier items to the centre, dragging up the later ones.
			offset += event.getY() - lastY;
			lastY = event.getY();
			// The cast truncates toward zero, so less than a full row stays in offset in either
			// direction: with a row of 48, an offset of 100 gives 2 steps and leaves 4.
			int steps = (int) (offset / getItemHeight());
			if (steps != 0) {
				offset -= steps * getItemHeight();
				// A positive offset (dragged down) lowers the index.
				setCurrentItem(currentItem - steps);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, more than half a row counts as one more item: 30 of 48 rounds to 1, and
			// 20 rounds to 0.
			int rest = Math.round(offset / getItemHeight());
			offset = 0;
			setCurrentItem(currentItem - rest);
			break;
		}
		// Returning true for ACTION_DOWN is what keeps the MOVE and UP events coming.
		return true;
	}
}
