/*
 * Stretches a cover ImageView when the user drags down while the scroll view is at its top. On
 * release it animates the image back to the height it had before the first stretch. Every event
 * still reaches normal ScrollView handling.
 */
package com.rendadex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * Scroll view whose cover image grows by half the distance the user pulls down past the top, and
 * shrinks back on release.
 */
public class PersonalScrollView extends ScrollView {

	private ImageView imageView;
	/**
	 * Stays 0 until the first stretch, then keeps the resting height that every later stretch
	 * starts from and every release returns to.
	 */
	private int imageHeight = 0;
	private float downY;

	public PersonalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (imageView != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Reset on each down, so dy measures from where the current gesture began.
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - downY;
				// Only a downward drag at the top stretches, by half the drag: a 200 px drag on a
				// 300 px image gives 400.
				if (getScrollY() == 0 && dy > 0) {
					if (imageHeight == 0) {
						imageHeight = imageView.getHeight();
					}
					setImageHeight(imageHeight + (int) (dy / 2));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (imageHeight != 0) {
					// Runs from the current height back to the resting one; after a plain tap the
					// two are equal and nothing visibly moves.
					ValueAnimator animator = ValueAnimator.ofInt(imageView.getHeight(), imageHeight);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							setImageHeight((Integer) animation.getAnimatedValue());
						}
					});
					animator.start();
				}
				break;
			}
		}
		// The scroll view still gets every event, so stretching does not replace its own scrolling
		// or child touches.
		return super.dispatchTouchEvent(event);
	}

	private void setImageHeight(int height) {
		imageView.getLayoutParams().height = height;
		imageView.requestLayout();
	}
}
