package com.rendadex.model;

/**
 * One image of a media folder in the album picker.
 */
public class AlbumPhoto {

	private String path;
	private String folderName;
	private boolean selected;
	// Index of this photo in PhotoSelection while it is selected.
	private int selectIndex;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Returns the position in PhotoSelection, not an id of the image; it holds a stale value once
	 * the photo is unselected.
	 */
	public int getId() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}
}
