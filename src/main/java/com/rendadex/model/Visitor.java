/*
 * Holds one profile visitor: a numeric user id, a head image URL kept in img and read through
 * getHeadUrl, and the time as text.
 */
package com.rendadex.model;

/**
 * A recent visitor of a user's profile.
 */
public class Visitor {

	private int userId;
	private String img;
	private String time;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getHeadUrl() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
