package com.rendadex.model;

import java.util.ArrayList;

/**
 * The logged-in user's album photos, in the order of the profile's album, for the photo viewer.
 */
public class MinePhotoStore {

	/**
	 * One static list for the whole process; a refill without clear() adds to the old entries.
	 */
	private static final ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();

	public static ArrayList<PhotoItem> getPhotos() {
		return photos;
	}

	public static void add(PhotoItem item) {
		photos.add(item);
	}

	/**
	 * The index must lie between 0 and size(), or ArrayList throws IndexOutOfBoundsException.
	 */
	public static void addPhoto(int index, PhotoItem item) {
		photos.add(index, item);
	}

	public static void removePhoto(int index) {
		photos.remove(index);
	}

	/**
	 * Same as removePhoto.
	 */
	public static void removeAt(int index) {
		photos.remove(index);
	}

	public static void clear() {
		photos.clear();
	}
}
