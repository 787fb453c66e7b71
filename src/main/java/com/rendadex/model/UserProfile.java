/*
 * Holds one user's profile as shown on the detail screen: identity, age, school, praise count,
 * signature, sex, skin number, head image, relation flags, latest news and two lists, albums and
 * visitors. Fields are filled through setters and read back through getters. Some values are read
 * under another name: the uuid comes back from getSomeOneId and the head URL from getHeadImg. The
 * album and the photos are one list reached through two pairs of accessors. Unset fields keep Java
 * defaults: null, 0 or false.
 */
package com.rendadex.model;

import java.util.ArrayList;

/**
 * The profile of a user as shown on the contact detail screen.
 */
public class UserProfile {

	private String uuid;
	private String nickName;
	private int age;
	private int schoolId;
	private int praiseCount;
	private String signature;
	private String sex;
	private int skinNo;
	private String headUrl;
	private int defriendFlag;
	private boolean following;
	private boolean praised;
	private int relation;
	private boolean hasNews;
	private String newsContent;
	private String newsImage;
	/**
	 * This single list backs getAlbum, getPhotos, setAlbum and setPhotos, so setting either name
	 * replaces what both getters return.
	 */
	private ArrayList<ContactItem> album;
	/**
	 * Null until setVisitors runs.
	 */
	private ArrayList<Visitor> visitors;

	public String getSomeOneId() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getSkinNo() {
		return skinNo;
	}

	public void setSkinNo(int skinNo) {
		this.skinNo = skinNo;
	}

	public String getHeadImg() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setDefriendFlag(int defriendFlag) {
		this.defriendFlag = defriendFlag;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public boolean hasNews() {
		return hasNews;
	}

	public void setHasNews(boolean hasNews) {
		this.hasNews = hasNews;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}

	public ArrayList<ContactItem> getAlbum() {
		return album;
	}

	public ArrayList<ContactItem> getPhotos() {
		return album;
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it show through both
	 * getters.
	 */
	public void setAlbum(ArrayList<ContactItem> album) {
		this.album = album;
	}

	public void setPhotos(ArrayList<ContactItem> photos) {
		this.album = photos;
	}

	public ArrayList<Visitor> getVisitors() {
		return visitors;
	}

	public void setVisitors(ArrayList<Visitor> visitors) {
		this.visitors = visitors;
	}
}
