package com.rendadex.model;

/**
 * A media folder holding images, with its first image as cover.
 */
public class Album {

	private String name;
	private String coverPath;
	// Kept as text: it goes straight to TextView.setText.
	private String imageCount;

	public String getName() {
		return name;
	}

	/**
	 * Same field as getName; setFolderName is the only way to set it.
	 */
	public String getFolderName() {
		return name;
	}

	public void setFolderName(String folderName) {
		this.name = folderName;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getImageCount() {
		return imageCount;
	}

	/**
	 * Writes imageCount, the value getImageCount returns.
	 */
	public void setCount(String count) {
		this.imageCount = count;
	}
}
