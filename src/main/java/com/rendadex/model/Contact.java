/*
 * Holds one user as a contact-list row; distance and distanceUnit together say how far away the
 * user is, and selected marks the row where a list allows picking. getNickName and getNickname,
 * with their setters, share one field. It implements Serializable, and every field is a primitive
 * or a String.
 */
package com.rendadex.model;

import java.io.Serializable;

/**
 * A user in a contact list: friends, follows, fans, search results, blacklist and people nearby.
 */
public class Contact implements Serializable {

	private int userId;
	private String nickName;
	private String headPic;
	// "1" male.
	private String sex;
	private int age;
	private String signature;
	private boolean selected;
	private String updateTime;
	/**
	 * Read together with distanceUnit: "350" with unit 1 means 350 m, and "1.2" with unit 2 means
	 * 1.2 km.
	 */
	private String distance;
	// 1 metres, 2 kilometres.
	private int distanceUnit;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickname() {
		return nickName;
	}

	public void setNickname(String nickname) {
		this.nickName = nickname;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	/**
	 * Returns the raw code; only "1" has a stated meaning, and other values are left to the
	 * caller.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Starts false and changes only through setSelected.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(int distanceUnit) {
		this.distanceUnit = distanceUnit;
	}
}
