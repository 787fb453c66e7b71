/*
 * Lets a TextView's clickable spans take taps while any other touch goes unconsumed, so the
 * enclosing row can handle it. The nested movement method finds the span under the touch and sets
 * linkHit on the view. The view's onTouchEvent clears that flag, runs the normal TextView
 * handling, which reaches the movement method, and returns the flag. Unless SpanMovementMethod is
 * the view's movement method, the flag stays false and every touch passes on.
 */
package com.rendadex.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose clickable spans take a tap, while a tap elsewhere goes on to the parent row.
 */
public class TextViewFixTouchConsume extends TextView {

	boolean linkHit;

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cleared first so a hit from an earlier event can't carry into this one.
		linkHit = false;
		super.onTouchEvent(event);
		// The super result is ignored: only a span hit counts as consumed.
		return linkHit;
	}

	/**
	 * Fires the span under a tap and reports the hit to the view; returns false anywhere else.
	 */
	public static class SpanMovementMethod extends LinkMovementMethod {

		private static SpanMovementMethod instance;

		/**
		 * One shared instance, created on first request.
		 */
		public static SpanMovementMethod getInstance() {
			if (instance == null) {
				instance = new SpanMovementMethod();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			// Moves and cancels are not handled here, so dragging across a link neither fires it
			// nor consumes the event.
			if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
				return false;
			}
			// Removes the padding and adds the scroll to get layout coordinates, then maps y to a
			// line and x to a character offset on it.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
			if (links.length == 0) {
				// Clears a highlight left by a down on a link once the touch lands off it.
				Selection.removeSelection(buffer);
				return false;
			}
			if (action == MotionEvent.ACTION_UP) {
				// When spans overlap only the first found fires; a down just highlights its range.
				links[0].onClick(widget);
			} else {
				Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
			}
			if (widget instanceof TextViewFixTouchConsume) {
				((TextViewFixTouchConsume) widget).linkHit = true;
			}
			return true;
		}
	}
}
