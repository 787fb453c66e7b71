package com.rendadex.model;

import android.widget.ImageView;

/**
 * A photo picked for upload or shown in the viewer: a local file path or a remote URL.
 */
public class PhotoItem {

	private String path;
	private String albumName;
	private int position;
	private ImageView thumbView;
	private ImageView selectMark;
	// Set for camera shots, which have no album and only a thumbnail in the strip.
	private boolean thumbnailOnly;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * getUrl and getPath read the same field; setPath, setUrl and setImage all write it.
	 */
	public String getUrl() {
		return path;
	}

	public void setUrl(String url) {
		this.path = url;
	}

	public void setImage(String image) {
		this.path = image;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Writes position, the same as setPosition.
	 */
	public void setIndex(int index) {
		this.position = index;
	}

	public ImageView getThumbView() {
		return thumbView;
	}

	public void setThumbView(ImageView thumbView) {
		this.thumbView = thumbView;
	}

	/**
	 * Writes selectMark, not thumbView; setSelectIcon does the same.
	 */
	public void setPhotoView(ImageView photoView) {
		this.selectMark = photoView;
	}

	public ImageView getSelectMark() {
		return selectMark;
	}

	public ImageView getSelectIcon() {
		return selectMark;
	}

	public void setSelectIcon(ImageView selectIcon) {
		this.selectMark = selectIcon;
	}

	public boolean isThumbnailOnly() {
		return thumbnailOnly;
	}

	/**
	 * setSelected and setLocal both write thumbnailOnly; there is no separate selected flag.
	 */
	public void setSelected(boolean selected) {
		this.thumbnailOnly = selected;
	}

	public void setLocal(boolean local) {
		this.thumbnailOnly = local;
	}
}
