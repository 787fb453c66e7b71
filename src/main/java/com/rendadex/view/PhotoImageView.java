package com.rendadex.view;

import android.content.Context;

import uk.co.senab.photoview.PhotoView;

/**
 * Zoomable page of the photo viewer.
 */
public class PhotoImageView extends PhotoView {

	/**
	 * Only this constructor exists, so the view cannot be inflated from XML.
	 */
	public PhotoImageView(Context context) {
		super(context);
	}
}
