package com.rendadex.model;

import java.util.ArrayList;

/**
 * Remote photos of another user or of a post, for the photo viewer. Every getter returns the same
 * live list.
 */
public class OtherPhotoStore {

	/**
	 * Static and shared; a viewer that skips clear() also shows the photos loaded before.
	 */
	private static final ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();

	public static ArrayList<PhotoItem> getPhotos() {
		return photos;
	}

	public static ArrayList<PhotoItem> getItems() {
		return photos;
	}

	public static ArrayList<PhotoItem> getInstance() {
		return photos;
	}

	public static void add(PhotoItem item) {
		photos.add(item);
	}

	public static void clear() {
		photos.clear();
	}
}
