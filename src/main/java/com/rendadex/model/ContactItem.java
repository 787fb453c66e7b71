package com.rendadex.model;

/**
 * One tile of a user's album: a photo URL, or "isMine" for the add-photo tile.
 */
public class ContactItem {

	private String picPath;
	private int picId;

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	/**
	 * getValue, getPhotoUrl and getPhotoId all return picPath, which is "isMine" on the add tile.
	 */
	public String getValue() {
		return picPath;
	}

	public void setValue(String value) {
		this.picPath = value;
	}

	public String getPhotoUrl() {
		return picPath;
	}

	/**
	 * Returns the path string, not picId.
	 */
	public String getPhotoId() {
		return picPath;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}
}
