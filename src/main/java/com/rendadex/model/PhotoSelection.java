package com.rendadex.model;

import java.util.ArrayList;

/**
 * The photos picked for the next upload, shared by the album picker, the publish screens, the
 * viewer and the uploads. Every getter returns the same live list.
 */
public class PhotoSelection {

	/**
	 * All five getters return this one static list, so a change made through any of them shows in
	 * all.
	 */
	private static final ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();

	public static ArrayList<PhotoItem> getList() {
		return photos;
	}

	public static ArrayList<PhotoItem> getPhotos() {
		return photos;
	}

	public static ArrayList<PhotoItem> getSelected() {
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

	public static void addPhoto(PhotoItem item) {
		photos.add(item);
	}

	/**
	 * Removes by index and shifts later items down; removePhoto does the same.
	 */
	public static void remove(int index) {
		photos.remove(index);
	}

	public static void removePhoto(int index) {
		photos.remove(index);
	}

	public static void clear() {
		photos.clear();
	}
}
