/*
 * Stateless static helpers for views and photos. They convert dp to pixels and read the screen
 * width from the display metrics. They read a photo's EXIF rotation and apply it to a bitmap, hide
 * the soft keyboard, and size a list to its full content height.
 */
package com.rendadex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.IOException;

public class ViewUtils {

	/**
	 * Converts dp to pixels for this screen.
	 */
	public static int calcItemSize(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 1.5 is
		// 4.5, plus 0.5 is 5.0, giving 5 rather than 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, int dp) {
		return calcItemSize(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The rotation in degrees that the photo's EXIF orientation asks for; 0 when it has none.
	 */
	public static int getExifRotation(String path) {
		try {
			// A missing tag reads as ORIENTATION_NORMAL, and it falls through to 0 together with
			// flips and every other value.
			switch (new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			// An unreadable file is logged and treated as unrotated.
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
		// Returns the same instance when there is nothing to do; otherwise a new rotated bitmap,
		// and the input is not recycled here.
		if (degrees == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The final true filters pixels while rotating; at 90 or 270 degrees width and height
		// swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	public static void hideKeyboard(Activity activity) {
		// Hiding the keyboard needs the window token of a focused view; with no focus this does
		// nothing.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Makes a list inside a scrolling parent as tall as all its rows.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh and measured with spec 0, which is UNSPECIFIED, so it takes
			// its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		// Dividers sit only between rows: three 40 px rows with 1 px dividers give 120 + 2 = 122.
		// Padding is not added.
		listView.getLayoutParams().height = height
				+ listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.requestLayout();
	}
}
